/*
 * Fetches daily weather for a coordinate pair and passes the first day's entry to every listener.
 * doInBackground returns the raw JSON or null on failure. onPostExecute parses the reply and turns
 * the numeric wind scale into its description through WindScale. It then marks weather as loaded
 * in AppState before calling onWeather on each listener. Non-OK replies only print the server
 * message.
 */
package com.mimevel;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mimevel.bluetooth.ResultCallback;
import com.mimevel.dto.ResultStatus;
import com.mimevel.dto.result.WeatherDailyDto;
import com.mimevel.dto.result.WeatherResult;
import com.mimevel.engine.UserEngine;
import com.mimevel.model.WindScale;
import com.mimevel.util.EngineFactory;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 异步任务：查询天气信息
 */
class WeatherQueryTask extends AsyncTask<Void, Void, String> {
    private final MainApp app;
    private final String username;
    private final String password;
    private final String longitude;
    private final String latitude;

    WeatherQueryTask(MainApp app, String username, String password, String longitude, String latitude) {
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
            // The "1" constant is passed through unchanged as the fifth engine argument.
            resultStr = userEngine.getWeatherByLocation(username, password, longitude, latitude, "1");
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
                WeatherResult result = new Gson().fromJson(resultStr, WeatherResult.class);
                if (result.getStatus() == ResultStatus.OK) {
                    // Only the first daily entry is used; a missing result or an empty daily list
                    // throws here, and the catch reports it without notifying anyone.
                    WeatherDailyDto dto = result.getResult().getDaily().get(0);
                    if (dto != null) {
                        // An empty wind scale is left as it is; a numeric one such as "3" is
                        // replaced by WindScale.fromLevel(3).getDescription(), and a non-numeric
                        // value throws NumberFormatException, which skips the listener calls.
                        if (!TextUtils.isEmpty(dto.getWind_scale()))
                            dto.setWind_scale(WindScale.fromLevel(Integer.valueOf(dto.getWind_scale())).getDescription());
                        // The flag is set only after a successful parse, before listeners run, so
                        // a listener that reads it already sees true.
                        AppState.weatherLoaded = true;
                        for (ResultCallback callback : MainApp.messageListeners) {
                            callback.onWeather(dto);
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
