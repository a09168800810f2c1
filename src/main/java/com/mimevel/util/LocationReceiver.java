/*
 * Copies each fix from the location library into the helper's shared LocationInfo and, for GPS or
 * network fixes, notifies the helper's callback according to LocationHelper.locateMode. Null fixes
 * are dropped and leave the earlier state untouched.
 */
package com.mimevel.util;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationReceiver implements BDLocationListener {
	final LocationHelper helper;

	public LocationReceiver(LocationHelper owner) {
		this.helper = owner;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		helper.lastLocation = location;
		// Text fields are copied only when non-empty, so a fix without an address keeps the last
		// known one.
		if (!TextUtils.isEmpty(helper.lastLocation.getTime())) {
			helper.locationInfo.time = helper.lastLocation.getTime();
		}
		helper.locationInfo.errorCode = helper.lastLocation.getLocType();
		// The label is chosen by type code, and any code not listed gets the generic failure text.
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			helper.locationInfo.locType = "GPS定位";
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			helper.locationInfo.locType = "网络定位";
		} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
			helper.locationInfo.locType = "离线定位";
		} else if (location.getLocType() == BDLocation.TypeServerError) {
			helper.locationInfo.locType = "服务端网络定位失败";
		} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
			helper.locationInfo.locType = "网络不通畅导致定位失败";
		} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
			helper.locationInfo.locType = "无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机";
		} else {
			helper.locationInfo.locType = "定位失败，原因未明";
		}

		// 转换为WGS84坐标
		helper.locationInfo.latitude = CoordConverter.bd09ToWgs84(
				helper.lastLocation.getLatitude(),
				helper.lastLocation.getLongitude()).getWgLat();
		helper.locationInfo.longitude = CoordConverter.bd09ToWgs84(
				helper.lastLocation.getLatitude(),
				helper.lastLocation.getLongitude()).getWgLon();

		if (!TextUtils.isEmpty(helper.lastLocation.getProvince())) {
			helper.locationInfo.province = helper.lastLocation.getProvince();
		}
		if (!TextUtils.isEmpty(helper.lastLocation.getCity())) {
			helper.locationInfo.city = helper.lastLocation.getCity();
		}

		if (!TextUtils.isEmpty(helper.lastLocation.getDistrict())) {
			helper.locationInfo.district = helper.lastLocation.getDistrict();
		}
		// Numeric readings are overwritten even when the fix reports a failure.
		helper.locationInfo.radius = helper.lastLocation.getRadius();
		helper.locationInfo.speed = helper.lastLocation.getSpeed();
		helper.locationInfo.satelliteNumber = helper.lastLocation
				.getSatelliteNumber();
		helper.locationInfo.altitude = helper.lastLocation.getAltitude();
		helper.locationInfo.direction = helper.lastLocation.getDirection();
		if (!TextUtils.isEmpty(helper.lastLocation.getAddrStr())) {
			helper.locationInfo.address = helper.lastLocation.getAddrStr();
		}
		helper.locationInfo.operators = helper.lastLocation.getOperators();
		if (!TextUtils.isEmpty(helper.lastLocation.getLocationDescribe())) {
			helper.locationInfo.locationDescribe = helper.lastLocation
					.getLocationDescribe();
		}
		if (helper.lastLocation.getPoiList() != null) {
			helper.locationInfo.poiList = helper.lastLocation.getPoiList();
		}
		Log.d("LocationUtil", helper.locationInfo.toString());

		// Only GPS and network fixes reach the callback, while offline fixes and failures update
		// locationInfo without notice; setCallback must have been called before this point.
		if (location.getLocType() == BDLocation.TypeGpsLocation
				|| location.getLocType() == BDLocation.TypeNetWorkLocation) {

			// Mode 1 reports every fix and stops monitoring once locationInfo has an address,
			// which also clears the helper singleton. Mode 0 reports each fix through
			// onLocationOnce while the client keeps polling, and any other mode gets no callback.
			if (LocationHelper.locateMode == 1) {

				if (!TextUtils.isEmpty(helper.locationInfo.address)) {
					helper.callback.onLocationUpdate(helper.locationInfo);
					helper.stopMonitor();
				} else {
					helper.callback.onLocationUpdate(helper.locationInfo);
				}
			} else if (LocationHelper.locateMode == 0) {
				helper.callback.onLocationOnce(helper.locationInfo);
			}
		}
	}
}
