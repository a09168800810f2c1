package com.mimevel.fragment;

import android.text.TextUtils;

class LocationTextUpdater implements Runnable {
	final WeatherLocationCallback callback;
	final String province;
	final String city;
	final String district;

	LocationTextUpdater(WeatherLocationCallback callback, String province, String city, String district) {
		this.callback = callback;
		this.province = province;
		this.city = city;
		this.district = district;
	}

	@Override
	public void run() {
		// Repeated names are collapsed: A, A, B shows "A-B"; A, B, B shows "A-B"; A, A, A shows
		// "A"; A, B, C shows "A-B-C".
		if (TextUtils.equals(province, city) && !TextUtils.equals(city, district)) {
			callback.host.tvLocate.setText(city + "-" + district);
		} else if (!TextUtils.equals(province, city) && TextUtils.equals(city, district)) {
			callback.host.tvLocate.setText(province + "-" + city);
		} else if (TextUtils.equals(province, city) && TextUtils.equals(city, district)) {
			callback.host.tvLocate.setText(district);
		} else {
			callback.host.tvLocate.setText(province + "-" + city + "-" + district);
		}
	}
}
