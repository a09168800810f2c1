package com.mimevel.activity;

import com.mimevel.view.ActionDialogCallback;

/**
 * Both buttons close connectingDialog. Only the cancel-slot button, labelled allow, goes on to
 * refresh box info; the confirm slot is labelled deny.
 */
class BdBoxConfirmDialogListener extends ActionDialogCallback {
    final MyBdBoxActivity activity;

    BdBoxConfirmDialogListener(MyBdBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Assumes connectingDialog was set before this listener fires.
        activity.connectingDialog.cancel();
    }

    @Override
    public void onCancel() {
        activity.connectingDialog.cancel();
        activity.refreshBoxInfo();
    }
}
