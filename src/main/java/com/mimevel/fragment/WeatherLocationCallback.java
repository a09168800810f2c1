package com.mimevel.fragment;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.mimevel.AppState;
import com.mimevel.MainApp;
import com.mimevel.util.LocationCallbackAdapter;
import com.mimevel.util.LocationInfo;
import com.mimevel.util.SunTimeUtil;
import com.valledex.util.TimeUtil;

import java.util.Calendar;

/**
 * Fills the status screen from a single location fix: text fields first, then place names, upload
 * and shared state.
 */
class WeatherLocationCallback extends LocationCallbackAdapter {
	final HomeFragment host;

	WeatherLocationCallback(HomeFragment host) {
		this.host = host;
	}

	@Override
	public void onLocationOnce(LocationInfo locationInfo) {
		// location
		final String longitude = TimeUtil.formatDegrees(locationInfo.getLongitude());
		final String latitude = TimeUtil.formatDegrees(locationInfo.getLatitude());
		final String altitude = String.valueOf(TimeUtil.roundDecimal(locationInfo.getAltitude(), 1));
		// Sunrise and sunset are computed for the fix position on the current date.
		final String sunset = SunTimeUtil.getSunset(locationInfo, Calendar.getInstance());
		final String sunrise = SunTimeUtil.getSunrise(locationInfo, Calendar.getInstance());
		host.getMainActivity().runOnUiThread(new GpsInfoTextUpdater(this, longitude, latitude, altitude, sunrise, sunset));
		// Place names and the upload are used only when the error code is 161 and neither
		// coordinate is zero.
		if (locationInfo.getErrorCode() == BDLocation.TypeNetWorkLocation && locationInfo.getLongitude() != 0 && locationInfo.getLatitude() != 0) {
			if (!AppState.locationShown) {
				String p = locationInfo.getProvince(); // 省份
				String c = locationInfo.getCity(); // 市
				String d = locationInfo.getDistrict(); // 区
				// 第一次更新定位信息
				if (!TextUtils.isEmpty(p) && !TextUtils.isEmpty(c) && !TextUtils.isEmpty(d)) {
					host.getMainActivity().runOnUiThread(new LocationTextUpdater(this, p, c, d));
					AppState.locationShown = true;
				}
			}
			// 网络上传位置信息
			if (!AppState.weatherLoaded) {
				MainApp.getInstance().queryWeather(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(), locationInfo.getLongitude() + "", locationInfo.getLatitude() + "", "1");
				System.out.println("网络获取定位天气！");
			}
		}
		// Stored on every fix, whatever the error code.
		AppState.longitude = locationInfo.getLongitude();
		AppState.latitude = locationInfo.getLatitude();
		AppState.altitude = locationInfo.getAltitude();
		// Rounded to two decimals, then narrowed to float.
		AppState.speed = (float) TimeUtil.roundDecimal(locationInfo.getSpeed(), 2);
	}
}
