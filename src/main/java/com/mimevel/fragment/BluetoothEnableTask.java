package com.mimevel.fragment;

import android.bluetooth.BluetoothAdapter;
import android.os.AsyncTask;

import com.mimevel.view.SimpleProgressDialog;

/**
 * Turns Bluetooth on behind a progress dialog, then moves straight to the connecting dialog.
 */
class BluetoothEnableTask extends AsyncTask<Void, Void, Boolean> {
	final HomeFragment host;

	BluetoothEnableTask(HomeFragment host) {
		this.host = host;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// 直接开启蓝牙
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.enable();
		// 暂停2秒
		try {
			// Gives the adapter time to come up before the connecting dialog appears. The result
			// is always true.
			Thread.sleep(2000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// 关闭dialog
		if (host.bluetoothEnablingDialog != null) {
			// The dialog is cancelled before the next one opens, so two dialogs never stack.
			host.bluetoothEnablingDialog.cancel();
		}
		host.showConnectingDialog();
	}

	@Override
	protected void onPreExecute() {
		// 创建dialog
		host.bluetoothEnablingDialog = new SimpleProgressDialog(host.getActivity());
		host.bluetoothEnablingDialog.setMessage("正在开启蓝牙设备，请耐心等待！", 1);
		host.bluetoothEnablingDialog.show();
	}

}
