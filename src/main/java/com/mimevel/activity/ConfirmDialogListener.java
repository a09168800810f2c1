package com.mimevel.activity;

import com.mimevel.view.ActionDialogCallback;

/**
 * Both buttons close connectingDialog. Only confirm goes on to refresh box info.
 */
class ConfirmDialogListener extends ActionDialogCallback {
    final MyBdBoxActivity activity;

    ConfirmDialogListener(MyBdBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // Assumes connectingDialog was set before this listener fires.
        activity.connectingDialog.cancel();
    }

    @Override
    public void onConfirm() {
        activity.connectingDialog.cancel();
        activity.refreshBoxInfo();
    }
}
