/*
 * Opens a GATT connection on a background thread, and ends quietly without the adapter from
 * initBluetooth or an address. Any previous GATT is disconnected and closed before connectGatt,
 * with autoConnect off, stores the new handle. That handle's events arrive at the manager's shared
 * GattCallback.
 */
package com.valledex.protocol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

class ConnectThread extends Thread {
    final String address;
    final BleManager manager;

    ConnectThread(BleManager manager, String address) {
        this.manager = manager;
        this.address = address;
    }

    @Override
    public void run() {
        BluetoothAdapter adapter = manager.bluetoothAdapter;
        String address = this.address;
        if (adapter == null || address == null) {
            return;
        }

        BluetoothDevice remoteDevice = adapter.getRemoteDevice(address);
        if (remoteDevice == null) {
            return;
        }

        BluetoothGatt gatt = manager.bluetoothGatt;
        if (gatt != null) {
            gatt.disconnect();
            manager.bluetoothGatt.close();
            System.out.println("********** connectDevice BluetoothGatt is close ************");
        }
        manager.bluetoothGatt = remoteDevice.connectGatt(manager.context, false, manager.gattCallback);
    }
}
