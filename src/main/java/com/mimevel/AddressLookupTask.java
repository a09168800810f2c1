/*
 * Looks up an address for a longitude and latitude pair off the main thread and passes it to every
 * registered listener. doInBackground calls the user engine with the stored credentials and
 * coordinates, and returns the raw JSON reply or null if the call throws. onPostExecute runs on
 * the main thread and parses that reply with Gson. On an OK status with a non-null result it calls
 * onAddress on each listener in MainApp.messageListeners; any other status only prints the server
 * message.
 */
package com.mimevel;

import android.os.AsyncTask;

import com.mimevel.bluetooth.ResultCallback;
import com.mimevel.dto.ResultStatus;
import com.mimevel.dto.result.AddressDto;
import com.mimevel.dto.result.AddressResult;
import com.mimevel.engine.UserEngine;
import com.mimevel.util.EngineFactory;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 异步任务：查询地址信息
 */
class AddressLookupTask extends AsyncTask<Void, Void, String> {
    private final MainApp app;
    private final String username;
    private final String password;
    private final String longitude;
    private final String latitude;
    
    AddressLookupTask(MainApp app, String username, String password, String longitude, String latitude) {
        this.app = app;
        this.username = username;
        this.password = password;
        this.longitude = longitude;
        this.latitude = latitude;
    }
    
    @Override
    protected String doInBackground(Void... voids) {
        String resultStr = null;
        UserEngine userEngine = EngineFactory.getImpl(UserEngine.class);
        try {
            resultStr = userEngine.getAddressByLocation(username, password, longitude, latitude);
        } catch (Exception e) {
            // The failure is reported and null is returned, which onPostExecute treats as nothing
            // to deliver.
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        return resultStr;
    }
    
    @Override
    protected void onPostExecute(String resultStr) {
        if (resultStr != null) {
            try {
                AddressResult result = new Gson().fromJson(resultStr, AddressResult.class);
                if (result.getStatus() == ResultStatus.OK) {
                    AddressDto dto = result.getResult();
                    // An OK reply with no address body reaches no listener.
                    if (dto != null) {
                        // The loop runs inside the try, so an exception from one listener is
                        // reported and the listeners after it are not called.
                        for (ResultCallback callback : MainApp.messageListeners) {
                            callback.onAddress(dto);
                        }
                    }
                } else {
                    System.out.println(result.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }
}
