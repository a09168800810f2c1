/*
 * Dismisses the download progress dialog and sets the updater's cancelled flag, which the download
 * loop checks after each chunk before reading more.
 */
package com.valledex.util;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
final UpdateManager updater;

	CancelClickListener(UpdateManager updater) {
		this.updater = updater;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
 
        // 设置取消状态
        updater.cancelled = true;
		
	}
}
