/*
 * Loads the user's profile through UserEngine in the background, then parses the JSON reply into a
 * UserInfoResult on the main thread. On an OK status it saves the display username, nickname and
 * portrait URL in the config preferences. It then passes the profile and the openProfile flag to
 * every registered ResultCallback. Fetch or parse failures are reported to the crash reporter, and
 * nothing is saved or sent to the callbacks.
 */
package com.mimevel;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mimevel.bluetooth.ResultCallback;
import com.mimevel.dto.ResultStatus;
import com.mimevel.dto.result.UserInfoDto;
import com.mimevel.dto.result.UserInfoResult;
import com.mimevel.engine.UserEngine;
import com.mimevel.util.EngineFactory;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

class UserInfoTask extends AsyncTask<Void, Integer, String> {
    final MainApp app;

    UserInfoTask(MainApp app, String username, String password, boolean openProfile) {
        this.app = app;
        this.username = username;
        this.password = password;
        this.openProfile = openProfile;
    }

    final String username;
    final String password;
    final boolean openProfile;

    @Override
    protected String doInBackground(Void... params) {
        String data = null;
        UserEngine userEngine = EngineFactory.getImpl(UserEngine.class);
        try {
            // Any exception leaves data null, and onPostExecute treats null as nothing to do.
            data = userEngine.getUserInfo(username, password);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        return data;
    }



    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            return;
        }
        UserInfoDto userInfoDto = null;
        try {
            UserInfoResult userInfoResult = new Gson().fromJson(result,
                    UserInfoResult.class);
            // A non-OK status only logs, so the display values saved earlier stay as they were.
            if (userInfoResult.getStatus() == ResultStatus.OK) {
                userInfoDto = userInfoResult.getResult();
                SharedPreferences.Editor editor = MainApp.getInstance().getPreferences().edit();
                editor.putString("showUserName", userInfoDto.getUsername());
                // The nickname falls back to the username, so showNickname is always written; for
                // example, username "u1" with no nickname stores "u1" under both keys.
                if (!TextUtils.isEmpty(userInfoDto.getNikename())) {
                    editor.putString("showNickname", userInfoDto.getNikename());
                } else {
                    editor.putString("showNickname", userInfoDto.getUsername());
                }
                // An empty portrait URL keeps whatever showHeadPortraitUrl was saved before.
                if (!TextUtils.isEmpty(userInfoDto.getHeadPortraitUrl())) {
                    editor.putString("showHeadPortraitUrl", userInfoDto.getHeadPortraitUrl());
                }
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so callbacks that read these keys right away see the new values.
                editor.apply();
                // onPostExecute runs on the main thread, so the callbacks can update views
                // directly.
                for (ResultCallback l : MainApp.messageListeners) {
                    l.onUserInfo(userInfoDto, openProfile);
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
