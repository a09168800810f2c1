/*
 * Reacts to the Bluetooth prompt on MyBdBoxActivity by calling back into that activity's own
 * dialog field and its enableBluetooth method.
 */
package com.mimevel.activity;

import com.mimevel.view.ActionDialogCallback;

/**
 * Both buttons close bluetoothDialog. Only the cancel-slot button, labelled allow, goes on to
 * turn Bluetooth on; the confirm slot is labelled deny.
 */
class BdBoxConfirmDialogListener extends ActionDialogCallback {
    final MyBdBoxActivity activity;

    BdBoxConfirmDialogListener(MyBdBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Assumes bluetoothDialog was set before this listener fires.
        activity.bluetoothDialog.cancel();
    }

    @Override
    public void onCancel() {
        // Cancelled first, so the prompt is closed before enableBluetooth starts.
        activity.bluetoothDialog.cancel();
        activity.enableBluetooth();
    }
}
