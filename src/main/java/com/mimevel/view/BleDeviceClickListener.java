package com.mimevel.view;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.AdapterView;

import com.mimevel.AppState;
import com.mimevel.MainApp;

/**
 * With Bluetooth off, closes the dialog and shows a toast. Otherwise it records the chosen device,
 * shows the connecting status and connects to the box.
 */
class BleDeviceClickListener implements AdapterView.OnItemClickListener {
    final BleDeviceDialog dialog;

    BleDeviceClickListener(BleDeviceDialog bleDeviceDialog) {
        this.dialog = bleDeviceDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BluetoothAdapter bleAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bleAdapter.isEnabled()) {
            dialog.cancel();
            MainApp.getInstance().showToast("请打开蓝牙");
        } else {
            // position indexes devices, which relies on it matching the adapter row order.
            AppState.bluetoothAddress = dialog.devices.get(position).getAddress();
            AppState.boxSerialNumber = dialog.devices.get(position).getName();

            MainApp.getInstance().statusView.setTitle("正在连接您的北斗盒子...");
            MainApp.getInstance().statusView.show();
            AppState.statusDialogShown = true;
            MainApp.getInstance().connectBox();
            // cancel() also stops the scan.
            dialog.cancel();
        }
    }
}
