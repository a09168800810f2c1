package com.mimevel.fragment;

import com.mimevel.view.ActionDialogCallback;

class ConfirmDialogListener extends ActionDialogCallback {
	final HomeFragment host;

	ConfirmDialogListener(HomeFragment host) {
		this.host = host;
	}

	@Override
	public void onConfirm() {
		// 按拒绝（确认位的按钮）
		host.bluetoothDialog.cancel();
	}

	@Override
	public void onCancel() {
		// Both buttons close the dialog; only the cancel-slot button, labelled allow, goes on to
		// turn Bluetooth on.
		host.bluetoothDialog.cancel();
		host.enableBluetooth();
	}

}
