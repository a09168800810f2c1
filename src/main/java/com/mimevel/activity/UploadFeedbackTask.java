/*
 * Background feedback upload. doInBackground calls submitFeedback with the stored credentials and
 * form fields, and onPostExecute passes the JSON reply to handleUploadResult on the main thread. A
 * thank-you toast comes with the close, while any other status shows the server's message.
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
 * Sends the feedback text, name, phone and QQ number to the server. The screen closes only on an
 * OK status.
 */
class UploadFeedbackTask extends AsyncTask<Void, Void, String> {
    final FeedbackActivity activity;
    final String userName;
    final String password;
    final String content;
    final String name;
    final String phone;
    final String qq;

    UploadFeedbackTask(FeedbackActivity activity, String userName, String password, String content, String name, String phone, String qq) {
        this.activity = activity;
        this.userName = userName;
        this.password = password;
        this.content = content;
        this.name = name;
        this.phone = phone;
        this.qq = qq;
    }

    /**
     * Runs off the main thread and returns whatever string the engine gives back, possibly null.
     */
    protected String submitFeedback(Void... params) {
        UserEngine userEngine = EngineFactory.getImpl(UserEngine.class);
        return userEngine.uploadFeedback(userName, password, content, name, phone, qq);
    }

    protected void handleUploadResult(String response) {
        // A null reply is ignored with no toast, so the form stays open for another try.
        if (null == response) {
            return;
        }
        try {
            // Malformed JSON ends in the catch, which reports the error and leaves the screen as
            // it was.
            CommonResult result = new Gson().fromJson(response, CommonResult.class);
            if (result.getStatus() == ResultStatus.OK) {
                MainApp.getInstance().showToast("上传成功,感谢您的宝贵意见！");
                activity.finish();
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
        return submitFeedback(params);
    }

    @Override
    protected void onPostExecute(String response) {
        handleUploadResult(response);
    }
}
