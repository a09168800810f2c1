/*
 * Asks the server for a password-reset verification code. doInBackground calls
 * UserEngine.getMobKey on a worker thread, and onPostExecute parses the reply on the UI thread.
 * The activity's countDownTimer must already exist, because an OK reply starts it to lock the
 * resend button.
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
 * Requests a mob key for the given phone with the purpose "MOBKEY_FORGETPWD", and starts the
 * countdown only on success.
 */
class ForgetPasswordMobKeyTask extends AsyncTask<Void, Void, String> {
    final ForgetPasswordActivity activity;
    final String phone;

    ForgetPasswordMobKeyTask(ForgetPasswordActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    /**
     * Runs on the worker thread through doInBackground. The parameters are ignored, and the phone
     * captured at construction is used.
     */
    protected String fetchMobKey(Void... voids) {
        UserEngine userEngine = EngineFactory.getImpl(UserEngine.class);
        return userEngine.getMobKey(phone, "MOBKEY_FORGETPWD");
    }

    protected void handleMobKeyResult(String response) {
        // A null response neither shows a toast nor starts the timer.
        if (null == response) {
            return;
        }
        try {
            CommonResult result = new Gson().fromJson(response, CommonResult.class);
            // Both branches show the server's message. Only an OK status starts the activity's
            // countDownTimer.
            if (result.getStatus() == ResultStatus.OK) {
                MainApp.getInstance().showToast(result.getMessage());
                activity.countDownTimer.start();
            } else {
                MainApp.getInstance().showToast(result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    protected String doInBackground(Void[] params) {
        return fetchMobKey(params);
    }

    @Override
    protected void onPostExecute(String response) {
        handleMobKeyResult(response);
    }
}
