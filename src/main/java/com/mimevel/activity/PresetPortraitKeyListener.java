/*
 * On back-key release, cancels the loading dialog if it is showing and cancels the upload task,
 * allowing its thread to be interrupted.
 */
package com.mimevel.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 返回键取消上传监听器
 * 
 * @see DialogInterface.OnKeyListener
 */
class PresetPortraitKeyListener implements DialogInterface.OnKeyListener {

	PresetPortraitActivity activity;

	PresetPortraitKeyListener(PresetPortraitActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.cancel();
				}

				if (activity.uploadTask != null) {
					activity.uploadTask.cancel(true);
				}
			}
		}

		// Every key event is consumed, so the dialog never handles back on its own and other keys
		// are ignored.
		return true;
	}
}
