/*
 * Requests a registration SMS code. doInBackground calls UserEngine.getMobKey for the mobile
 * number with the purpose MOBKEY_REGISTER, and onPostExecute parses the reply with Gson on the UI
 * thread. The activity's smsCountDown must already be created, since an OK reply starts it.
 */
package com.mimevel.activity;

import android.os.AsyncTask;

import com.mimevel.MainApp;
import com.mimevel.dto.ResultStatus;
import com.mimevel.dto.result.CommonResult;
import com.mimevel.engine.UserEngine;
import com.mimevel.util.EngineFactory;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 请求短信验证码
 */
class RegisterMobKeyTask extends AsyncTask<Void, Integer, String> {

	RegisterViewActivity activity;

	/**
	 * Set at construction. The server call uses this value, not anything passed to execute.
	 */
	String mobile;

	RegisterMobKeyTask(RegisterViewActivity activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}
	
	protected String fetchMobKey(Void... params) {
		// Requests a registration code for this.mobile. Runs on the worker thread.
		return EngineFactory.getImpl(UserEngine.class).getMobKey(this.mobile, "MOBKEY_REGISTER");
	}

	protected void handleMobKeyResult(String result) {
		// A null response does nothing: there is no toast and no countdown.
		if (result != null) {
			try {
				CommonResult cr = new Gson().fromJson(result, CommonResult.class);

				if (cr.getStatus() == ResultStatus.OK) {
					MainApp.getInstance().showToast(cr.getMessage());
					
					// smsCountDown starts only when the server reports OK. An error status only
					// shows the message.
					activity.smsCountDown.start();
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
		return this.fetchMobKey(params);
	}

	@Override
	protected void onPostExecute(String result) {
		this.handleMobKeyResult(result);
	}
}
