/*
 * Acts on the two buttons of the app-wide retry dialog. Cancel just closes it. Confirm retries the
 * way AppState.codeLogin selects: it either resends the login text message, or releases the SDK
 * and reconnects the Bluetooth box. Either way it then shows the status view with a progress
 * message.
 */
package com.mimevel.view;

import com.mimevel.MainApp;
import com.mimevel.AppState;
import com.mimevel.bluetooth.MessageHandler;

class LoginRetryAction extends ActionDialogCallback {

    final LoadingDialog owner;

    LoginRetryAction(LoadingDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onCancel() {
        MainApp.getInstance().retryDialog.cancel();
    }

    @Override
    public void onConfirm() {
        // The retry dialog is closed first in both branches, so it never stays up behind the
        // status view.
        MainApp.getInstance().retryDialog.cancel();
        if(AppState.codeLogin) {
            // A fresh message id from MainApp is sent as a decimal string, together with the
            // stored credentials.
            MessageHandler.getInstance().sendText(MainApp.getInstance().nextMessageId() + "", AppState.loginUsername, AppState.loginPassword);
            MainApp.getInstance().statusView.setMessage("重新发送登陆指令...");
            MainApp.getInstance().statusView.show();
        }
        else {
            // 重新连接蓝牙设备
            AppState.bluetoothReconnect = true;
            MessageHandler.getInstance().releaseSdk();
            MainApp.getInstance().connectBox();
            MainApp.getInstance().statusView.setMessage("重新连接蓝牙设备...");
            MainApp.getInstance().statusView.show();
        }
    }
}
