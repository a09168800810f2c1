/*
 * Carries twelve profile values captured at construction into one UserEngine upload run off the
 * main thread. Back on the main thread, it reads the JSON reply as a CommonResult. The activity
 * reference is used only to close the screen on an OK status.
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
 * Uploads the edited profile on a background thread. On success the cached profile is reloaded
 * and the screen closes; otherwise the server message is shown.
 */
class UploadUserInfoTask extends AsyncTask<Void, Void, String> {

    UploadUserInfoTask(MyInformationActivity activity, String account, String password, String nickname, String sex,
                       String area, String height, String weight, String birthday, String bloodType, String name,
                       String job, String signature) {
        this.activity = activity;
        this.account = account;
        this.password = password;
        this.nickname = nickname;
        this.sex = sex;
        this.area = area;
        this.height = height;
        this.weight = weight;
        this.birthday = birthday;
        this.bloodType = bloodType;
        this.name = name;
        this.job = job;
        this.signature = signature;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Runs on the AsyncTask worker thread; the values are passed through unchanged and in
        // constructor order.
        return EngineFactory.getImpl(UserEngine.class).uploadUserInfo(account, password, nickname, sex, area, height,
                weight, birthday, bloodType, name, job, signature);
    }

    @Override
    protected void onPostExecute(String result) {
        // A null reply ends here with no toast, and the screen stays open for another try.
        if (result == null) {
            return;
        }
        try {
            // Any parse failure or null result ends in the catch, which only logs and reports, so
            // the user sees nothing.
            CommonResult commonResult = new Gson().fromJson(result, CommonResult.class);
            // The server's message is shown whatever the status, so a failed upload still gets its
            // toast.
            MainApp.getInstance().showToast(commonResult.getMessage());
            if (commonResult.getStatus() == ResultStatus.OK) {
                // The profile is reloaded with the same account and password before the screen
                // closes.
                MainApp.getInstance().loadUserInfo(account, password, false);
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    final MyInformationActivity activity;
    final String account;
    final String password;
    final String nickname;
    final String sex;
    final String area;
    final String height;
    final String weight;
    final String birthday;
    final String bloodType;
    final String name;
    final String job;
    final String signature;
}
