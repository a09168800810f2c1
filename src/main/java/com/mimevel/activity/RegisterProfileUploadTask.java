/*
 * Sends the registration profile. onPreExecute shows the activity's uploadDialog, doInBackground
 * passes every captured field to UserEngine.uploadUserInfo, and onPostExecute parses the reply on
 * the UI thread. An OK reply shows the server message and finishes the activity; any other parsed
 * reply only shows the message. Because the class uses the raw AsyncTask type, doInBackground
 * returns Object and onPostExecute casts it back to String.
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
 * Submits the registration form on a background thread and closes the registration screen on
 * success. All thirteen field values are captured at construction.
 */
class RegisterProfileUploadTask extends AsyncTask
{

    RegisterProfileUploadTask(RegisterViewActivity activity, String account, String password, String nickname, String sex, String area, String height, String weight, String birthday, String bloodType, String name, String job, String signature)
    {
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

    protected String upload(Void... params)
    {
        // All twelve strings are passed in constructor order. The activity is used only by the
        // UI-thread callbacks.
        return EngineFactory.getImpl(UserEngine.class).uploadUserInfo(account, password, nickname, sex, area, height, weight, birthday, bloodType, name, job, signature);
    }

    /**
     * Runs on the UI thread. A null result is ignored entirely, so the dialog opened in
     * onPreExecute is cancelled only when a response arrives.
     */
    protected void handleResult(String result)
    {
        if(result != null)
        {
            // uploadDialog must be non-null here. It was shown in onPreExecute and is cancelled
            // only while it is still showing.
            if(activity.uploadDialog.isShowing())
                activity.uploadDialog.cancel();
            try
            {
                // Parse or field errors are reported through Bugly, and the screen stays open.
                CommonResult commonResult = (new Gson()).fromJson(result, CommonResult.class);
                if(commonResult.getStatus() == ResultStatus.OK)
                {
                    MainApp.getInstance().showToast(commonResult.getMessage());
                    // Only an OK status closes the screen. Any other status just shows the server
                    // message.
                    activity.finish();
                } else
                {
                    MainApp.getInstance().showToast(commonResult.getMessage());
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * Ignores its arguments and runs upload() on the worker thread.
     */
    @Override
    protected Object doInBackground(Object aobj[])
    {
        return upload();
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        // The cast is to String because upload returns a String or null. Null is passed through to
        // handleResult unchanged.
        handleResult((String)obj);
    }

    @Override
    protected void onPreExecute()
    {
        // Runs on the UI thread before doInBackground, so uploadDialog must be created before
        // execute() is called.
        activity.uploadDialog.show();
    }

    final RegisterViewActivity activity;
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
