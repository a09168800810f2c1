/*
 * Opens a confirmation dialog for deleting one message from the long-press menu. This instance is
 * handed to ConfirmDeleteListener and CancelDeleteListener, which read the activity and message
 * from it.
 */
package com.mimevel.activity;

import android.app.AlertDialog;
import android.view.View;

import com.mimevel.entity.UserMessage;

class DeleteClickListener implements View.OnClickListener {
    final MessageItemActivity activity;
    final UserMessage message;
    final AlertDialog dialog;

    DeleteClickListener(MessageItemActivity activity, UserMessage message, AlertDialog dialog) {
        this.activity = activity;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity.getActivity())
                .setMessage("确定删除?")
                .setPositiveButton("确定", new ConfirmDeleteListener(this))
                .setNegativeButton("取消", new CancelDeleteListener(this))
                .show();
        // The menu is cancelled only after the confirmation is shown. The confirmation is a
        // separate dialog, so it stays open.
        dialog.cancel();
    }
}
