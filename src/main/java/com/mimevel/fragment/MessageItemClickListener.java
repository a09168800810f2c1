package com.mimevel.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mimevel.activity.MessageItemActivity;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final MessageFragment fragment;

	MessageItemClickListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent(fragment.getActivity(), MessageItemActivity.class);
		// Opens the tapped row's message under the "userMessage" key.
		intent.putExtra("userMessage", fragment.adapter.getMessage(position));
		fragment.startActivity(intent);
	}
}
