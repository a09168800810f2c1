/*
 * Asks the server for the latest Android app version and compares it with the installed one.
 * doInBackground reads the credentials from the MainApp singleton rather than from the stored app,
 * and returns the raw JSON reply or null on failure. On an OK reply, onPostExecute stores whether
 * an update is needed, shows either an update dialog or a toast, and then notifies every listener.
 * A non-OK reply shows the server message as a toast.
 */
package com.mimevel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.mimevel.bluetooth.ResultCallback;
import com.mimevel.dto.AppConfigDto;
import com.mimevel.dto.AppconfigResult;
import com.mimevel.dto.ResultStatus;
import com.mimevel.engine.UserEngine;
import com.mimevel.util.EngineFactory;
import com.valledex.util.UpdateManager;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 异步任务：检查APP软件升级
 */
class AppUpdateCheckTask extends AsyncTask<Void, Void, String> {
    private final MainApp app;
    private final Context context;

    AppUpdateCheckTask(MainApp app, Context context) {
        this.app = app;
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String resultStr = null;
        UserEngine userEngine = EngineFactory.getImpl(UserEngine.class);
        try {
            /**
             * 获取手机端软件版本号
             */
            resultStr = userEngine.checkLxtAppUpdate(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(), "ANDROID");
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
                AppconfigResult result = new Gson().fromJson(resultStr, AppconfigResult.class);
                if (result.getStatus() == ResultStatus.OK) {
                    // The preference change made below is saved by the single apply call after the
                    // version comparison, whichever branch runs.
                    SharedPreferences.Editor edit = app.getPreferences().edit();

                    AppConfigDto dto = result.getResult();

                    // The update path needs a strictly larger server code; for example, a server
                    // code of 12 against a local 10 shows the dialog, while 10 against 10 shows
                    // the up-to-date toast and stores false.
                    if (dto.getVersionCode() > AppState.appVersionCode) {
                        edit.putBoolean("appNeedUpdate", true);
                        // The dialog is built from the download link, release notes, version name,
                        // size and creation time taken from the server reply.
                        UpdateManager manager = new UpdateManager(context, dto.getDownloadUrl(), dto.getVersionDetail(), dto.getVersionName(), dto.getVersionSize(), dto.getCreatedTime());
                        manager.show();
                    } else {
                        MainApp.getInstance().showToast("已是最新版本...");
                        edit.putBoolean("appNeedUpdate", false);
                    }
                    edit.apply();

                    // Listeners get onTimeout after either branch of the version check, but only
                    // for an OK reply.
                    for (ResultCallback callback : MainApp.messageListeners) {
                        callback.onTimeout();
                    }
                } else {
                    MainApp.getInstance().showToast(result.getMessage());
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
    }
}
