/*
 * Handles taps on the disconnected-box panel: while no box is connected it either asks before
 * turning Bluetooth on or, if Bluetooth is already on, opens the device picker.
 */
package com.mimevel.fragment;

import android.bluetooth.BluetoothAdapter;
import android.view.View;

import com.mimevel.AppState;
import com.mimevel.R;
import com.mimevel.view.SimpleProgressDialog;

/**
 * 北斗盒子蓝牙
 */
class BluetoothEnableClickListener implements View.OnClickListener {
    final HomeFragment home;

    /**
     * 点击连接北斗盒子
     */
    BluetoothEnableClickListener(HomeFragment home) {
        this.home = home;
    }

    @Override public void onClick(View v) {
        // Any nonzero connectState makes the tap a no-op.
        if (AppState.connectState == 0) {   // 如果未连接状态
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                home.bluetoothDialog = new SimpleProgressDialog(home.getActivity());
                home.bluetoothDialog.setTitle("权限提醒");
                home.bluetoothDialog.setMessage("将开启蓝牙以连接北斗盒子设备！", 0);
                // Refuse sits on the confirm button and allow on the cancel button, so
                // permissionCallback's confirm and cancel handlers map to refuse and allow.
                home.bluetoothDialog.setConfirmButton("拒绝（20）", R.color.link_cell_font, 20000);
                home.bluetoothDialog.setCancelButton("允许", R.color.dialog_text);
                home.bluetoothDialog.setListener(home.permissionCallback);
                home.bluetoothDialog.show();
            } else {
                home.showConnectingDialog();
            }
        }
    }
}
