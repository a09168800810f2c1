package com.mimevel.fragment;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final ConversationLongClickListener listener;
	final AlertDialog dialog;

	DismissClickListener(ConversationLongClickListener listener, AlertDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		// Only closes the dialog; nothing is deleted.
		dialog.dismiss();
	}
}
