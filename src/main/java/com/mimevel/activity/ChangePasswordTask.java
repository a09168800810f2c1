/*
 * Sends a password change for a phone number with a verification code and reacts to the answer.
 * doInBackground calls requestChange on a worker thread, which asks the UserEngine from
 * EngineFactory for the raw JSON response. onPostExecute then hands that string to handleResult on
 * the main thread. On OK status it toasts success and closes the ForgetPasswordActivity; any other
 * status toasts a failure.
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
 * Name: ChangePasswordTask
 * Description: 修改密码网络任务
 */
class ChangePasswordTask extends AsyncTask<Void, Integer, String> {
    final ForgetPasswordActivity activity;
    final String phone;
    final String password;
    final String verifyCode;

    ChangePasswordTask(ForgetPasswordActivity activity, String phone, String password, String verifyCode) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
        this.verifyCode = verifyCode;
    }

    protected String requestChange(Void... params) {
        UserEngine userEngine = EngineFactory.getImpl(UserEngine.class);
        return userEngine.changePassword(phone, password, verifyCode);
    }

    /**
     * A null response shows nothing, and a parse error is printed and reported to Bugly without
     * any toast.
     */
    protected void handleResult(String result) {
        if (result != null) {
            try {
                CommonResult commonResult = new Gson().fromJson(result, CommonResult.class);
                if (commonResult.getStatus() == ResultStatus.OK) {
                    MainApp.getInstance().showToast("修改密码成功！");
                    // The screen closes only on success, so after a failure the user stays on the
                    // form to correct the input.
                    activity.finish();
                } else {
                    MainApp.getInstance().showToast("修改密码失败，请核对相关信息！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return this.requestChange(params);
    }

    @Override
    protected void onPostExecute(String result) {
        this.handleResult(result);
    }
}
