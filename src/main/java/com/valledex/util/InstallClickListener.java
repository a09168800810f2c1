/*
 * Dialog button callback that starts installing the APK through the handler's updater.
 */
package com.valledex.util;

import android.content.DialogInterface;

class InstallClickListener implements DialogInterface.OnClickListener {
final UpdateHandler updateHandler;

	InstallClickListener(UpdateHandler updateHandler) {
		this.updateHandler = updateHandler;
	}
	
	public void onClick(DialogInterface dialog, int i) {
		// Reads updater at click time, so it must be set before the button is pressed.
		updateHandler.updater.installApk();}
}
