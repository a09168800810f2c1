/*
 * Searches the server for a user by keyword and reports the outcome to every listener.
 * doInBackground returns the raw JSON or null on failure. onPostExecute branches on the parsed
 * status: OK passes the user info on, NOT_EXIST passes the original keyword back, and any other
 * status only prints a fixed message.
 */
package com.mimevel;

import android.os.AsyncTask;

import com.mimevel.bluetooth.ResultCallback;
import com.mimevel.dto.ResultStatus;
import com.mimevel.dto.result.UserInfoResult;
import com.mimevel.engine.UserEngine;
import com.mimevel.util.EngineFactory;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 异步任务：查询用户信息
 */
class SearchUserInfoTask extends AsyncTask<Void, Void, String> {
    private final MainApp app;
    private final String username;
    private final String password;
    private final String keyword;

    SearchUserInfoTask(MainApp app, String username, String password, String keyword) {
        this.app = app;
        this.username = username;
        this.password = password;
        this.keyword = keyword;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String resultStr = null;
        UserEngine userEngine = EngineFactory.getImpl(UserEngine.class);
        try {
            // The credentials identify the caller, and the keyword is what is searched for.
            resultStr = userEngine.searchUserInfo(username, password, keyword);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String resultStr) {
        if (resultStr != null) {
            try {
                UserInfoResult result = new Gson().fromJson(resultStr, UserInfoResult.class);
                if (result.getStatus() == ResultStatus.OK) {
                    // The result is passed as is, even if null, with false as the second
                    // onUserInfo argument.
                    for (ResultCallback callback : MainApp.messageListeners) {
                        callback.onUserInfo(result.getResult(), false);
                    }
                } else if (result.getStatus() == ResultStatus.NOT_EXIST) {
                    // Listeners receive the keyword instead of a result, so they can tell which
                    // search found nothing.
                    for (ResultCallback callback : MainApp.messageListeners) {
                        callback.onFailure(keyword);
                    }
                } else {
                    System.out.println("获取用户信息失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }
}
