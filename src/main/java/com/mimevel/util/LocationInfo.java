/*
 * Mutable record of the latest fix. Each LocationHelper has one, which LocationReceiver overwrites
 * on every reading and hands to the callback; toString feeds the debug log.
 */
package com.mimevel.util;

import com.baidu.location.Poi;

import java.util.List;

public class LocationInfo {
	final LocationHelper owner;

	public LocationInfo(LocationHelper owner) {
		this.owner = owner;
	}

	/**
	 * Text fields keep their previous value when a fix brings an empty one, while numeric fields
	 * are always overwritten.
	 */
	public String time;// 时间
	/**
	 * Holds the raw location type code, while locType holds its text label.
	 */
	public int errorCode;// 错误码
	public String locType;// 定位类型
	/**
	 * Latitude and longitude hold the results of CoordConverter.bd09ToWgs84, not the raw
	 * coordinates from the location library.
	 */
	public double latitude;// 纬度
	public double longitude;// 经度
	public String province;// 省份
	public String city;// 城市
	public String district;// 区县
	public float radius;// 半径
	public float speed;// 速度
	public int satelliteNumber;// 卫星数
	public double altitude;// 海拔高度
	public float direction;// 前进方向
	public String address;// 地址信息
	public int operators;// 运营商信息
	public String locationDescribe;// 位置语义化信息
	/**
	 * Replaced only when a fix carries a non-null list.
	 */
	public List<Poi> poiList;// POI信息

	public int getErrorCode() {
		return errorCode;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public float getSpeed() {
		return speed;
	}

	public double getAltitude() {
		return altitude;
	}

	public String getAddress() {
		return address;
	}

	@Override
	public String toString() {
		return "MyLocation{" + "time='" + time + '\'' + ", errorCode="
				+ errorCode + ", locType='" + locType + '\'' + ", latitude="
				+ latitude + ", longitude=" + longitude + ", province='"
				+ province + '\'' + ", city='" + city + '\'' + ", district='"
				+ district + '\'' + ", radius=" + radius + ", speed=" + speed
				+ ", satelliteNumber=" + satelliteNumber + ", altitude="
				+ altitude + ", direction=" + direction + ", address='"
				+ address + '\'' + ", operators=" + operators
				+ ", locationDescribe='" + locationDescribe + '\''
				+ ", poiList=" + poiList + '}';
	}

}
