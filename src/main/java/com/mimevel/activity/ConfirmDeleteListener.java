/*
 * Handles the confirm button of the delete confirmation by deleting the message through the
 * activity, then closing the activity when only one message was listed.
 */
package com.mimevel.activity;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    ConfirmDeleteListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.deleteMessage(parent.message);
        /*最后一条消息时退出*/
        if (parent.activity.messages.size() == 1) {
            parent.activity.finish();
        }
        parent.activity.setLoading(false);
    }
}
