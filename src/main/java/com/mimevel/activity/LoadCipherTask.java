/*
 * Fetches full details for a cipher code from the server in the background. On the main thread it
 * copies them into the given BdCipherInfo, saves that object and refreshes BdCipherItemActivity.
 * doInBackground calls fetchCipher, and onPostExecute hands its JSON reply to handleCipherResult.
 */
package com.mimevel.activity;

import android.os.AsyncTask;

import com.mimevel.MainApp;
import com.mimevel.dao.BdCipherInfoDao;
import com.mimevel.dto.ResultStatus;
import com.mimevel.dto.result.BdCipherResult;
import com.mimevel.engine.BdCipherEngine;
import com.mimevel.entity.BdCipherInfo;
import com.mimevel.util.EngineFactory;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

class LoadCipherTask extends AsyncTask<Void, Void, String> {
    final BdCipherItemActivity activity;
    final String userName;
    final String password;
    final BdCipherInfo cipherInfo;

    LoadCipherTask(BdCipherItemActivity activity, String userName, String password, BdCipherInfo cipherInfo) {
        this.activity = activity;
        this.userName = userName;
        this.password = password;
        this.cipherInfo = cipherInfo;
    }

    protected String fetchCipher(Void... voids) {
        BdCipherEngine bdCipherEngine = EngineFactory.getImpl(BdCipherEngine.class);
        // Only the code is sent. The rest of cipherInfo is filled in later, when the reply
        // arrives.
        return bdCipherEngine.getBdCipher(userName, password, cipherInfo.getBdCipherCode());
    }

    protected void handleCipherResult(String response) {
        // A null reply from the engine ends the load with no toast, and nothing is changed.
        if (null == response) {
            return;
        }
        try {
            BdCipherResult result = new Gson().fromJson(response, BdCipherResult.class);
            if (result.getStatus() == ResultStatus.OK) {
                // Only the sender name, longitude, latitude, content and valid-time text come from
                // the server copy; every other field of the local object is kept.
                BdCipherInfo cipherFromServer = result.getResult();
                cipherInfo.setSendName(cipherFromServer.getSendName());
                cipherInfo.setLongitude(cipherFromServer.getLongitude());
                cipherInfo.setLatitude(cipherFromServer.getLatitude());
                cipherInfo.setContent(cipherFromServer.getContent());
                cipherInfo.setValidTimeStr(cipherFromServer.getValidTimeStr());
                // The loaded flag is the string "true", not a boolean, and it is set before the
                // update so that the saved row records it.
                cipherInfo.setIsLoaded("true");
                //保存数据库
                BdCipherInfoDao.getInstance().update(cipherInfo);
                MainApp.getInstance().showToast("北斗暗号加载成功！");
                // refreshData comes after the database update, so a reload from the database
                // includes the new details.
                activity.refreshData();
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
        return fetchCipher(params);
    }

    @Override
    protected void onPostExecute(String response) {
        handleCipherResult(response);
    }
}
