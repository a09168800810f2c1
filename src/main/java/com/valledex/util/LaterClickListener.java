/*
 * Dialog button callback that closes the dialog, ignoring which button fired it.
 */
package com.valledex.util;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {
final UpdateManager updater;

	LaterClickListener(UpdateManager updater) {
		this.updater = updater;
	}
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
	}
}
