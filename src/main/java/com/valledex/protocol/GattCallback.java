/*
 * Routes the Android GATT callbacks into the BleManager it was built with, sharing that manager's
 * fields. A successful connection starts service discovery, whose result goes to handleServices.
 * Notifications and successful reads go to parseReceived, and each write callback clears the
 * writing flag that WriteThread polls. Link errors and disconnects close the GATT and clear
 * connected, then restart the box connection, post DisconnectedTask or, for status 133, switch
 * Bluetooth off.
 */
package com.valledex.protocol;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;
import android.util.Log;

import com.mimevel.AppState;
import com.mimevel.MainApp;

class GattCallback extends BluetoothGattCallback {
    final BleManager manager;

    GattCallback(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // A failed discovery is not reported or retried here.
        if (status == BluetoothGatt.GATT_SUCCESS) {
			if (BleManager.DEBUG) {
                Log.d(BleManager.TAG, "onServicesDiscovered received: " + status);
            }
            manager.handleServices(gatt.getServices());
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (BleManager.DEBUG) {
            Log.d(BleManager.TAG, "onCharacteristicChanged");
        }
        manager.parseReceived(characteristic);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            manager.parseReceived(characteristic);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (BleManager.DEBUG) {
            Log.d(BleManager.TAG, "OnCharacteristicWrite");
        }
        // Cleared whatever the status, so a failed write still lets WriteThread send its next
        // chunk.
        manager.writing = false;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (BleManager.DEBUG) {
            Log.d(BleManager.TAG, "oldStatus=" + status + " NewStates=" + newState);
        }
        try {
            // status is a GATT status code and newState a connection state.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
				manager.bluetoothGatt.discoverServices();
			} else if (status == 133) {
                manager.closeConnection();
                manager.connected = false;
                MainApp app = MainApp.getInstance();
                app.showToast("连接错误，已断开蓝牙，请重新开启！");
                if (manager.bluetoothManager != null && manager.bluetoothAdapter != null) {
                    manager.bluetoothAdapter.disable();
                }
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				manager.closeConnection();
				manager.connected = false;
				// AppState.bluetoothReconnect decides whether the app reconnects at once or the
				// loss is reported on the main looper through DisconnectedTask.
				if (AppState.bluetoothReconnect) {
                    MainApp app = MainApp.getInstance();
                    app.connectBox();
                } else {
                    android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                    handler.post(new DisconnectedTask(this));
                }
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    }
}
