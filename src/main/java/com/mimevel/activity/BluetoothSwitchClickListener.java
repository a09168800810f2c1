/*
 * Shows a Bluetooth prompt when the device-box switch is clicked while nothing is connected. It
 * reads the shared AppState.connectState and does nothing unless it is 0. If the Bluetooth adapter
 * is off, it builds a dialog that the activity's box listener handles. If the adapter is already
 * on, it goes straight to the activity's box dialog.
 */
package com.mimevel.activity;

import android.bluetooth.BluetoothAdapter;
import android.view.View;

import com.mimevel.AppState;
import com.mimevel.R;
import com.mimevel.view.SimpleProgressDialog;

class BluetoothSwitchClickListener implements View.OnClickListener {
    final MyBdBoxActivity activity;

    BluetoothSwitchClickListener(MyBdBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppState.connectState == 0) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            //如果没有开蓝牙,弹出对话框以开启
            if (!mBluetoothAdapter.isEnabled()) {
                // The dialog is stored on the activity so that activity.boxListener and later code
                // can reach the same instance.
                activity.bluetoothDialog = new SimpleProgressDialog(activity.getActivity());
                activity.bluetoothDialog.setTitle("权限提醒");
                activity.bluetoothDialog.setMessage("将开启蓝牙以连接北斗盒子设备！", 0);
                activity.bluetoothDialog.setConfirmButton("拒绝（20）", R.color.link_cell_font, 20000);
                activity.bluetoothDialog.setCancelButton("允许", R.color.dialog_text);
                activity.bluetoothDialog.setListener(activity.boxListener);
                activity.bluetoothDialog.show();
            } else {
                activity.showBoxDialog();
            }
        }
    }
}
