package com.mimevel.fragment;

import android.widget.AbsListView;

import com.mimevel.adapter.ScrollListenerAdapter;

class MessageScrollListener extends ScrollListenerAdapter {
	final MessageFragment fragment;

	MessageScrollListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any scroll state change hides the keyboard.
		fragment.hideKeyboard();
	}
}
