/*
 * Receives each LE scan result, ignoring signal strength and scan record, and hands only the
 * device to a BleDeviceAddTask run on the dialog activity's UI thread.
 */
package com.mimevel.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class BleScanCallback implements BluetoothAdapter.LeScanCallback {
    final BleDeviceDialog dialog;

    BleScanCallback(BleDeviceDialog bleDeviceDialog) {
        this.dialog = bleDeviceDialog;
    }

    //添加设备：在主线程中处理扫描结果
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        dialog.activity.runOnUiThread(new BleDeviceAddTask(this, device));
    }
}
