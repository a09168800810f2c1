/*
 * Wraps a location client in a lazily created singleton. The constructor sets up repeating fixes
 * every 5000 ms with addresses and registers a LocationReceiver, which fills locationInfo and
 * calls the callback set here. setCallback must come before startMonitor, because the receiver
 * uses the callback without a null check. stopMonitor stops the client and clears the singleton.
 */
package com.mimevel.util;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

public class LocationHelper {

	private LocationClient client;
	private static LocationHelper instance = null;
	public BDLocationListener locationListener;
	/**
	 * Static, so the receiver reads the mode of the most recently constructed helper.
	 */
	static int locateMode;
	BDLocation lastLocation = null;
	LocationInfo locationInfo;
	LocationCallback callback;
	private CoordConverter coordConverter = new CoordConverter();

	public LocationHelper(Context context, int mode) {
		locationListener = new LocationReceiver(this);
		locationInfo = new LocationInfo(this);
		client = new LocationClient(context.getApplicationContext());
		locateMode = mode;
		configureClient();
		client.registerLocationListener(locationListener);
	}

	/**
	 * Later calls ignore their context and mode until stopMonitor clears the instance.
	 */
	public static LocationHelper getInstance(Context context, int mode) {
		if (instance == null) {
			synchronized (LocationHelper.class) {
				if (instance == null) {
					instance = new LocationHelper(context, mode);
				}
			}
		}
		return instance;
	}

	// 配置定位SDK参数
	private void configureClient() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式为高精度
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		int span = 5000;
		option.setScanSpan(span);// 设置发起定位请求的间隔（毫秒）
		option.setIsNeedAddress(true);// 设置是否需要地址信息
		option.setOpenGps(true);// 设置是否使用gps
		option.setLocationNotify(true);// 设置是否当gps有效时输出GPS结果
		option.setIsNeedLocationDescribe(false);// 设置是否需要位置语义化结果
		option.setIsNeedLocationPoiList(false);// 设置是否需要POI结果
		option.setIgnoreKillProcess(false);// 设置是否在stop的时候忽略杀死定位进程
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);// 设置是否允许gps仿真结果
		client.setLocOption(option);
	}

	public void startMonitor() {
		Log.d("LocationUtil", "start monitor location");
		// The client is started first so that the immediate request below can go out.
		if (!client.isStarted()) {
			client.start();
		}
		if (client != null && client.isStarted()) {
			client.requestLocation();
		} else {
			Log.d("LocSDK3", "locClient is null or not started");
		}
	}

	public void setCallback(LocationCallback callback) {
		this.callback = callback;
	}

	public void stopMonitor() {
		Log.d("LocationUtil", "stop monitor location");
		if (client != null && client.isStarted()) {
			client.stop();
			// Cleared only when the client was running, so that the next getInstance builds a new
			// client with its own mode.
			instance = null;
		}
	}
}
