/*
 * Creates a Beidou cipher for the current user on the server and shows the outcome on
 * GenerateBDCipherActivity. onPreExecute shows the activity's loading dialog, and doInBackground
 * calls createCipher on a worker thread. onPostExecute then passes the raw JSON string to
 * handleResult, which closes the dialog and updates the view. The task uses the activity's loading
 * dialog, so the activity must have created it before execute is called.
 */
package com.mimevel.activity;

import android.os.AsyncTask;

import com.mimevel.MainApp;
import com.mimevel.dto.ResultStatus;
import com.mimevel.dto.result.BdCipherResult;
import com.mimevel.engine.BdCipherEngine;
import com.mimevel.entity.BdCipherInfo;
import com.mimevel.util.EngineFactory;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Name: CreateCipherTask
 * Description: 创建北斗暗号网络任务
 */
class CreateCipherTask extends AsyncTask<Void, Integer, String> {
    /**
     * All request values are fixed at construction, so edits made in the activity after execute do
     * not change the request.
     */
    final GenerateBDCipherActivity activity;
    final String username;
    final String password;
    final String name;
    final String longitude;
    final String latitude;
    final String content;

    CreateCipherTask(GenerateBDCipherActivity activity, String username, String password,
                     String name, String longitude, String latitude, String content) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
        this.content = content;
    }

    /**
     * Passes the login credentials, name, coordinates and content to the engine; this task always
     * passes null for the remaining arguments.
     */
    protected String createCipher(Void... params) {
        BdCipherEngine bdCipherEngine = EngineFactory.getImpl(BdCipherEngine.class);
        return bdCipherEngine.createdBdCipher(username, password, name, longitude, latitude,
                null, null, null, content, null, null);
    }

    /**
     * Runs on the main thread. Every result dismisses the loading dialog; a null one (the request
     * failed) is toasted as a failure. The server message is toasted for both OK and other
     * statuses. Only OK passes the returned info to saveAndShowCipher. Parse errors are reported to
     * Bugly.
     */
    protected void handleResult(String result) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.cancel();
        }
        if (result == null) {
            MainApp.getInstance().showToast("生成北斗暗号失败，请稍后再试！");
        } else {
            try {
                BdCipherResult bdCipherResult = new Gson().fromJson(result, BdCipherResult.class);
                if (bdCipherResult.getStatus() == ResultStatus.OK) {
                    MainApp.getInstance().showToast(bdCipherResult.getMessage());
                    BdCipherInfo bdCipherInfo = bdCipherResult.getResult();
                    // 更新view
                    activity.saveAndShowCipher(bdCipherInfo);
                } else {
                    MainApp.getInstance().showToast(bdCipherResult.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return this.createCipher(params);
    }

    @Override
    protected void onPostExecute(String result) {
        this.handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the request starts, so the dialog stays up until
        // handleResult cancels it.
        activity.loadingDialog.show();
    }
}
