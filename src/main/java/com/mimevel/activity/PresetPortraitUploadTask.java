/*
 * Uploads one of the preset portrait images. The worker thread writes the bitmap to path, waits
 * two seconds and sends that file through UserEngine.uploadPortrait. On the UI thread, the result
 * closes loadingDialog. For an OK reply it also returns result code 1 with the activity's intent,
 * finishes the screen and reloads user info. Non-OK replies are only printed, and exceptions go to
 * Bugly.
 */
package com.mimevel.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mimevel.MainApp;
import com.mimevel.dto.ResultStatus;
import com.mimevel.dto.result.CommonResult;
import com.mimevel.engine.UserEngine;
import com.mimevel.util.EngineFactory;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 上传用户头像线程
 */
class PresetPortraitUploadTask extends AsyncTask<Void, Integer, String> {

	/**
	 * Owns loadingDialog and intent, which handleUploadResult reads on the UI thread.
	 */
	PresetPortraitActivity activity;

	Bitmap bitmap;
	String path;
	String account;
	String password;

	PresetPortraitUploadTask(PresetPortraitActivity activity, Bitmap bitmap, String path, String account,
			String password) {
		this.activity = activity;

		this.bitmap = bitmap;
		this.path = path;
		this.account = account;
		this.password = password;
	}

	/**
	 * Runs on the worker thread. It returns null when the task is cancelled before starting or
	 * when saving or uploading throws.
	 */
	protected String uploadPortrait(Void... params) {
		UserEngine userService = EngineFactory.getImpl(UserEngine.class);
		String jsonString = null;

		try {
			if (isCancelled()) {
				return jsonString;
			}

			// The bitmap is saved to path at quality 100 first, because the upload sends the file
			// at path rather than the bitmap.
			MainApp.getInstance().saveBitmap(bitmap, path, 100);

			// cancel(true) interrupts this sleep. The InterruptedException is caught below, the
			// upload is skipped, and null is returned.
			Thread.sleep(2000);
			jsonString = userService.uploadPortrait(account, password, path);

		} catch (Exception e) {
			CrashReport.postCatchedException(e);
			e.printStackTrace();
		}

		return jsonString;
	}

	protected void handleUploadResult(String result) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.cancel();
		}

		// A null result only closes the loading dialog. Nothing is sent back to the caller.
		if (result != null) {
			try {
				CommonResult cr = new Gson().fromJson(result, CommonResult.class);

				if (cr.getStatus() == ResultStatus.OK) {
					// Result code 1 returns the intent carrying imageType and resId. User info is
					// then reloaded.
					activity.setResult(1, activity.intent);
					activity.finish();

					MainApp.getInstance().loadUserInfo(MainApp.getInstance().getUsername(),
							MainApp.getInstance().getPassword(), false);
				} else {
					// The user sees no message for a non-OK status. Only the dialog has closed.
					System.out.println(cr.getMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
				CrashReport.postCatchedException(e);
			}
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return this.uploadPortrait(params);
	}

	@Override
	protected void onPostExecute(String result) {
		this.handleUploadResult(result);
	}
}
