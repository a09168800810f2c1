/*
 * Closes the update prompt, then has the updater build and show the progress dialog, which also
 * starts the background download thread.
 */
package com.valledex.util;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener {
final UpdateManager updater;

	DownloadClickListener(UpdateManager updater) {
		this.updater = updater;
	}
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        updater.showDownloadDialog();
	}
}
