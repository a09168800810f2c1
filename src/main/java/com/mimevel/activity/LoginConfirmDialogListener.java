package com.mimevel.activity;

import com.mimevel.view.ActionDialogCallback;

/**
 * Both buttons close bluetoothDialog; only the cancel-slot button, labelled allow, starts the
 * background login.
 */
class LoginConfirmDialogListener extends ActionDialogCallback {
    final LoginViewActivity activity;

    LoginConfirmDialogListener(LoginViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.bluetoothDialog.cancel();
    }

    @Override
    public void onCancel() {
        this.activity.bluetoothDialog.cancel();
        this.activity.enableBluetooth();
    }
}
