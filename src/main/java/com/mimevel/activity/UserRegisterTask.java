/*
 * Registers a user through UserEngine on a background thread, showing the activity's register
 * dialog from before the call until a reply arrives. The JSON reply is parsed as a CommonResult,
 * and its message is toasted whatever the status. On OK, the username and password are kept in
 * RegisterViewActivity's static fields for the next step.
 */
package com.mimevel.activity;

import android.os.AsyncTask;
import android.view.View;

import com.mimevel.MainApp;
import com.mimevel.dto.ResultStatus;
import com.mimevel.dto.result.CommonResult;
import com.mimevel.engine.UserEngine;
import com.mimevel.util.EngineFactory;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 用户注册
 */
class UserRegisterTask extends AsyncTask<Void, Integer, String> {
	RegisterViewActivity activity;
	String username;
	String password;
	String smsCode;
	String area;

	UserRegisterTask(RegisterViewActivity activity, String username, String password, String smsCode, String area) {
		this.activity = activity;
		this.username = username;
		this.password = password;
		this.smsCode = smsCode;
		this.area = area;
	}

	protected String registerInBackground(Void... params) {
		UserEngine userService = EngineFactory.getImpl(UserEngine.class);

		return userService.userRegister(this.username, this.password, this.smsCode, this.area);
	}

	protected void handleRegisterResult(String result) {
		// A null reply does nothing, so the register dialog stays open.
		if (result != null) {
			if (activity.registerDialog.isShowing()) {
				activity.registerDialog.cancel();
			}
			
			// Any exception while parsing or handling the reply is printed and sent to the crash
			// reporter; no toast is shown, and the dialog has already been closed above.
			try {
				CommonResult cr = new Gson().fromJson(result, CommonResult.class);
				if (cr.getStatus() == ResultStatus.OK) {
					MainApp.getInstance().showToast(cr.getMessage());
					
					RegisterViewActivity.accountName = username;
					RegisterViewActivity.accountPassword = password;
					
					// The registration form is replaced by the profile form only on OK, two seconds
					// later, without holding the UI thread. An error status leaves the form in place.
					activity.registerLayout.postDelayed(new Runnable() {
						@Override
						public void run() {
							activity.registerLayout.setVisibility(View.GONE);
							activity.improveInfoLayout.setVisibility(View.VISIBLE);
						}
					}, 2000);
				} else {
					MainApp.getInstance().showToast(cr.getMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
				CrashReport.postCatchedException(e);
			}
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		// doInBackground delegates to registerInBackground, and onPostExecute delegates to
		// handleRegisterResult, which AsyncTask runs on the UI thread.
		return this.registerInBackground(params);
	}

	@Override
	protected void onPostExecute(String result) {
		this.handleRegisterResult(result);
	}

	@Override
	protected void onPreExecute() {
		activity.registerDialog.show();
	}
}
