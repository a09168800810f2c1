/*
 * Looks up a user on the server off the UI thread. When the lookup succeeds, it opens the user
 * info screen in add-contact mode from the dialog's context. doInBackground and onPostExecute only
 * delegate to the two named methods, so the background call and the result handling can be read
 * separately.
 */
package com.mimevel.view;

import android.content.Intent;
import android.os.AsyncTask;

import com.mimevel.activity.SearchUserInfoActivity;
import com.mimevel.dto.ResultStatus;
import com.mimevel.dto.result.UserInfoResult;
import com.mimevel.engine.UserEngine;
import com.mimevel.util.EngineFactory;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

class SearchUserTask extends AsyncTask<Void,Void,String> {
    final BdCipherDialog dialog;
    final String username;
    final String password;
    final String targetName;

    SearchUserTask(BdCipherDialog dialog, String username, String password, String targetName) {
        this.dialog = dialog;
        this.username = username;
        this.password = password;
        this.targetName = targetName;
    }

    /**
     * Runs on a worker thread. Any failure of the engine call is reported to the crash reporter
     * and turns into a null result.
     */
    protected String searchUserInBackground(Void... params) {
        UserEngine userEngine = EngineFactory.getImpl(UserEngine.class);
        String result = null;
        try {
            result = userEngine.searchUserInfo(username, password, targetName);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs on the UI thread. A null result is skipped, and a status other than OK only prints a
     * message. A JSON parse error or a failure starting the activity is logged and reported, so
     * the user sees nothing in any of these cases.
     */
    protected void handleSearchResult(String result) {
        if (result != null) {
            try {
                Gson gson = new Gson();
                UserInfoResult userInfoResult = gson.fromJson(result, UserInfoResult.class);
                if (userInfoResult.getStatus() == ResultStatus.OK) {
                    Intent intent = new Intent(dialog.context, SearchUserInfoActivity.class);
                    intent.putExtra("userInfo", userInfoResult.getResult());
                    intent.putExtra("type", "ADD_CONTACTS");
                    dialog.context.startActivity(intent);
                } else {
                    System.out.println("获取用户信息失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return searchUserInBackground(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleSearchResult(result);
    }
}
