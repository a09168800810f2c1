/*
 * Starts Bluetooth for the login screen. onPreExecute shows a progress dialog, the worker requests
 * the adapter and waits two seconds, and onPostExecute closes the dialog and calls
 * showConnectingDialog. The dialog is kept in the activity's pendingDialog field, which carries it
 * from the first UI callback to the last.
 */
package com.mimevel.activity;

import android.bluetooth.BluetoothAdapter;
import android.os.AsyncTask;

import com.mimevel.view.SimpleProgressDialog;

/**
 * Turns Bluetooth on behind a progress dialog, then opens the connecting dialog.
 */
class LoginBluetoothEnableTask extends AsyncTask<Void, Integer, Boolean> {
    /**
     * The activity whose pendingDialog this task creates in onPreExecute and cancels in
     * onPostExecute.
     */
    final LoginViewActivity activity;

    LoginBluetoothEnableTask(LoginViewActivity activity) {
        this.activity = activity;
    }

    protected Boolean enableBluetooth(Void... voids) {
        // enable() returns before the adapter is on. The fixed 2000 ms wait gives it time, and
        // true is returned without checking the state.
        BluetoothAdapter.getDefaultAdapter().enable();
        try {
            Thread.sleep(2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The connecting dialog opens whatever the result.
     */
    protected void onBluetoothEnabled(Boolean result) {
        if (this.activity.pendingDialog != null) {
            this.activity.pendingDialog.cancel();
        }
        this.activity.showConnectingDialog();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return enableBluetooth(voids);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onBluetoothEnabled(result);
    }

    @Override
    protected void onPreExecute() {
        this.activity.pendingDialog = new SimpleProgressDialog(this.activity.getActivity());
        this.activity.pendingDialog.setMessage("正在开启蓝牙设备，请耐心等待！", 1);
        this.activity.pendingDialog.show();
    }
}
