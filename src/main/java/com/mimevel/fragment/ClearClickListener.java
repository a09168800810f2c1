package com.mimevel.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.mimevel.entity.UserMessage;

class ClearClickListener implements View.OnClickListener {
	final ConversationLongClickListener listener;
	final int position;
	final AlertDialog dialog;

	ClearClickListener(ConversationLongClickListener listener, int position, AlertDialog dialog) {
		this.listener = listener;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Uses the position captured at long-press time and reads it from the adapter's current
		// list when tapped.
		listener.fragment.deleteMessage((UserMessage) listener.fragment.adapter.getMessages().get(position));
		dialog.dismiss();
	}
}
