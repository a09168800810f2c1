package com.mimevel.fragment;

import com.mimevel.view.ActionDialogCallback;

class ConfirmDialogListener extends ActionDialogCallback {
	final StatusFragment host;

	ConfirmDialogListener(StatusFragment host) {
		this.host = host;
	}

	@Override
	public void onCancel() {
		// 按取消
		host.bluetoothDialog.cancel();
	}

	@Override
	public void onConfirm() {
		// Both buttons close the dialog; only confirm goes on to load the device info.
		host.bluetoothDialog.cancel();
		host.loadDeviceInfo();
	}

}
