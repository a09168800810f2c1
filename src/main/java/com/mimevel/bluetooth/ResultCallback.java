/*
 * Declares the listener for a request's outcome: weather, address and user-info payloads, a
 * failure text, a done flag, and load start, load end, retry, empty and timeout signals.
 */
package com.mimevel.bluetooth;

import com.mimevel.dto.result.AddressDto;
import com.mimevel.dto.result.UserInfoDto;
import com.mimevel.dto.result.WeatherDailyDto;

public interface ResultCallback {
    void onWeather(WeatherDailyDto data);
    void onAddress(AddressDto dto);
    void onFailure(String error);
    void onDone(boolean success);
    void onLoadStart();
    void onLoadEnd();
    void onRetry();
    void onEmpty();
    void onTimeout();

    void onUserInfo(UserInfoDto dto, boolean succeed);
}
