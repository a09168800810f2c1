/*
 * Turns the Bluetooth adapter on for the box screen. onPreExecute shows a wait dialog on the UI
 * thread, doInBackground requests the adapter and sleeps two seconds, and onPostExecute closes the
 * dialog and calls showBoxDialog. The activity's pendingDialog field carries the dialog between
 * these steps, so the task has to be run through execute() for the callbacks to happen in that
 * order.
 */
package com.mimevel.activity;

import android.bluetooth.BluetoothAdapter;
import android.os.AsyncTask;

import com.mimevel.view.SimpleProgressDialog;

//打开蓝牙
class BdBoxBluetoothEnableTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Held for the whole run. Both UI-thread callbacks read and write this activity's
     * pendingDialog field.
     */
    final MyBdBoxActivity activity;

    BdBoxBluetoothEnableTask(MyBdBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // enable() only requests the change and returns before Bluetooth is on. The fixed 2-second
        // sleep below stands in for waiting on the adapter state.
        BluetoothAdapter.getDefaultAdapter().enable();
        //空等一会
        try {
            Thread.sleep(2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always true. onPostExecute ignores the result.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The dialog created in onPreExecute is dismissed on the UI thread before the box dialog
        // opens.
        if (activity.pendingDialog != null) {
            activity.pendingDialog.cancel();
        }
        activity.showBoxDialog();
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the wait dialog is visible during the
        // sleep.
        activity.pendingDialog = new SimpleProgressDialog(activity.getActivity());
        activity.pendingDialog.setMessage("正在开启蓝牙设备，请耐心等待！", 1);
        activity.pendingDialog.show();
    }
}
