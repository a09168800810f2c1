/*
 * On a long press in the message list, opens a dialog with a custom layout that holds a clear
 * button and a dismiss button. Each button gets its own listener, which receives this listener and
 * the dialog. The clear listener also gets the pressed row's position, so it acts on that row.
 * After wiring the buttons, the fragment's messages are reloaded.
 */
package com.mimevel.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mimevel.R;

class ConversationLongClickListener implements AdapterView.OnItemLongClickListener {
	final MessageFragment fragment;

	ConversationLongClickListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog is built on the fragment's activity, so the fragment must still be attached
		// when the press arrives.
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		// The placeholder view is replaced at once by the custom layout set on the window.
		builder.setView(new TextView(fragment.getActivity()));
		AlertDialog dialog = builder.show();
		dialog.getWindow().setContentView(R.layout.view_dialog_message_content);
		TextView clear = (TextView) dialog.findViewById(R.id.qz_dong_id_dialog_clear);
		TextView dismiss = (TextView) dialog.findViewById(R.id.qz_dong_id_dialog_dismiss);
		clear.setOnClickListener(new ClearClickListener(this, position, dialog));
		dismiss.setOnClickListener(new DismissClickListener(this, dialog));
		dialog.show();
		// Reloads the list while the dialog is still open.
		fragment.reloadMessages();
		// Returning true consumes the long press, so the item click doesn't also fire.
		return true;
	}
}
