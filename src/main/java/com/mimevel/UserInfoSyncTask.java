/*
 * Refreshes a stored friend-request record with the latest profile of the user behind it.
 * doInBackground runs the same user search as a keyword lookup, using the phone number, and
 * returns the raw JSON or null. On an OK reply, onPostExecute copies the returned profile into the
 * record, keeps its database id, saves it, and tells listeners to refresh with onRetry. Nothing is
 * forwarded to listeners directly.
 */
package com.mimevel;

import android.os.AsyncTask;

import com.mimevel.bluetooth.ResultCallback;
import com.mimevel.dao.AddRequestRecordDao;
import com.mimevel.dto.ResultStatus;
import com.mimevel.dto.result.UserInfoDto;
import com.mimevel.dto.result.UserInfoResult;
import com.mimevel.engine.UserEngine;
import com.mimevel.entity.AddRequestRecord;
import com.mimevel.util.EngineFactory;
import com.valledex.util.PropertyCopier;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 异步任务：获取好友信息
 */
class UserInfoSyncTask extends AsyncTask<Void, Void, String> {
    private final MainApp app;
    private final String username;
    private final String password;
    private final String phone;
    private final AddRequestRecord record;

    UserInfoSyncTask(MainApp app, String username, String password, String phone, AddRequestRecord record) {
        this.app = app;
        this.username = username;
        this.password = password;
        this.phone = phone;
        this.record = record;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String resultStr = null;
        UserEngine userEngine = EngineFactory.getImpl(UserEngine.class);
        try {
            resultStr = userEngine.searchUserInfo(username, password, phone);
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
                    UserInfoDto dto = result.getResult();
                    // Both values are required; if either is null nothing is saved and no listener
                    // is called.
                    if (dto != null && record != null) {
                        // The id is kept aside because the property copy may overwrite it, and the
                        // update needs the original row id.
                        long id = record.getId();
                        PropertyCopier.copyProperties(record, dto, true);
                        record.setId(id);
                        AddRequestRecordDao.getInstance().update(record);

                        // Listeners are told only after the record has been saved, so a refresh
                        // reads the new values.
                        for (ResultCallback callback : MainApp.messageListeners) {
                            callback.onRetry();
                        }
                    }
                } else {
                    // Non-OK replies leave the record untouched.
                    System.out.println("获取用户信息失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }
}
