/*
 * Runs on the UI thread for one scan result. It adds the device to the dialog's devices list and
 * adapter only when the name is exactly six digits and the address is not already listed. Both
 * lists are kept in step, so adapter row i matches device i.
 */
package com.mimevel.view;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class BleDeviceAddTask implements Runnable {   //蓝牙设备添加：判断合法性

    final BleScanCallback callback;
    final BluetoothDevice device;

    BleDeviceAddTask(BleScanCallback bleScanCallback, BluetoothDevice bluetoothDevice) {
        this.callback = bleScanCallback;
        this.device = bluetoothDevice;
    }

    @Override
    public void run() {
        Handler mHander = new Handler();
        Pattern pattern = Pattern.compile("[0-9]*");
        boolean flag = false;
        if (!TextUtils.isEmpty(device.getName())) {  //按照文本进行匹配
            Matcher matcher = pattern.matcher(device.getName());
            // With an empty list the device is added here. The address loop below then finds it
            // and sets flag, so the second add is skipped and the device is never listed twice. A
            // name like 123456 passes; 12345A or 1234567 fails.
            if (callback.dialog.devices.size() == 0 && device.getName().length() == 6 && matcher.matches()) {  //列表为空时直接添加
                callback.dialog.devices.add(device);
                callback.dialog.deviceAdapter.add("       " + device.getName());
                callback.dialog.deviceAdapter.notifyDataSetChanged();
            }
            for (int i = 0; i < callback.dialog.devices.size(); i++) {  //检查该地址是否已添加
                if (device.getAddress().equals(callback.dialog.devices.get(i).getAddress())) {
                    flag = true;
                }
            }
            if (flag == false && device.getName().length() == 6 && matcher.matches()) {  //未添加且名字为6位数字
                callback.dialog.devices.add(device);
                callback.dialog.deviceAdapter.add("       " + device.getName());
                callback.dialog.deviceAdapter.notifyDataSetChanged();
            }
        }

    }
}
