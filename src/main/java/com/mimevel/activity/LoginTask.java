/*
 * Runs the login request off the UI thread. onPreExecute shows the activity's loadingDialog,
 * doInBackground asks the UserEngine from EngineFactory for a JSON reply, and onPostExecute parses
 * that reply as CommonResult. On status OK the credentials are stored in MainApp and
 * MainTabActivity replaces the login screen; for any other status the server message is toasted.
 */
package com.mimevel.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.mimevel.MainApp;
import com.mimevel.dto.ResultStatus;
import com.mimevel.dto.result.CommonResult;
import com.mimevel.engine.UserEngine;
import com.mimevel.util.EngineFactory;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

class LoginTask extends AsyncTask<Void, Integer, String> {
    final LoginViewActivity activity;

    final String username;

    final String password;

    LoginTask(LoginViewActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    protected String requestLogin(Void... params) {
        return EngineFactory.getImpl(UserEngine.class).userLogin(this.username, this.password);
    }

    protected void handleLoginResult(String result) {
        // A null reply skips all handling, including closing loadingDialog.
        if (result != null) {
            if (this.activity.loadingDialog.isShowing()) {
                this.activity.loadingDialog.cancel();
            }
            try {
                CommonResult commonResult = new Gson().fromJson(result, CommonResult.class);
                if (commonResult.getStatus() == ResultStatus.OK) {
                    MainApp.getInstance().setUsername(this.username);
                    MainApp.getInstance().setPassword(this.password);
                    MainApp.getInstance().showToast(commonResult.getMessage());
                    this.activity.startActivity(new Intent(this.activity.getActivity(), MainTabActivity.class));
                    this.activity.finish();
                    // The return keeps the success path from reaching the second toast below,
                    // which serves every non-OK status.
                    return;
                }
                MainApp.getInstance().showToast(commonResult.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return requestLogin(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleLoginResult(result);
    }

    @Override
    protected void onPreExecute() {
        this.activity.loadingDialog.show();
    }
}
