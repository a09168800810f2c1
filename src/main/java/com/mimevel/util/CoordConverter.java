/*
 * Every public conversion goes through GCJ-02. WGS-84 to BD-09 applies the China offset and then
 * the BD polar shift, and BD-09 to WGS-84 undoes them in reverse order. Gps values are built as
 * (latitude, longitude) and read back with getWgLat and getWgLon, whatever system they hold. All
 * methods are static and keep no state.
 */
package com.mimevel.util;

import com.mimevel.entity.Gps;

/**
 * Converts between the three coordinate systems a fix can come in: WGS-84 (GPS), GCJ-02 (the
 * offset the Chinese map datum applies inside China) and BD-09 (a further offset of GCJ-02).
 * Positions outside China have no GCJ-02 offset.
 */
public class CoordConverter {

	private static final double PI = Math.PI;
	private static final double X_PI = Math.PI * 3000.0 / 180.0;
	// Krasovsky 1940 ellipsoid: semi-major axis and eccentricity squared.
	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;

	/**
	 * BD-09 to WGS-84.
	 */
	public static Gps bd09ToWgs84(double bdLat, double bdLon) {
		Gps gcj = bd09ToGcj02(bdLat, bdLon);
		return gcj02ToWgs84(gcj.getWgLat(), gcj.getWgLon());
	}

	/**
	 * WGS-84 to BD-09, the way round a BD-09 source sees a GPS fix.
	 */
	public static Gps wgs84ToBd09(double lat, double lon) {
		Gps gcj = wgs84ToGcj02(lat, lon);
		double x = gcj.getWgLon();
		double y = gcj.getWgLat();
		// Works in polar form around the origin: the radius and angle of the GCJ-02 point are
		// nudged by small sine and cosine terms, then fixed offsets of 0.006 latitude and 0.0065
		// longitude are added.
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		return new Gps(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}

	static Gps bd09ToGcj02(double bdLat, double bdLon) {
		double x = bdLon - 0.0065;
		double y = bdLat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new Gps(z * Math.sin(theta), z * Math.cos(theta));
	}

	static Gps wgs84ToGcj02(double lat, double lon) {
		// Outside the box the point comes back unchanged, so for positions abroad only the BD step
		// changes anything.
		if (outOfChina(lat, lon)) {
			return new Gps(lat, lon);
		}
		double dLat = transformLat(lon - 105.0, lat - 35.0);
		double dLon = transformLon(lon - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * PI;
		double magic = Math.sin(radLat);
		magic = 1 - EE * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		// Converts metres to degrees. Latitude divides by the meridian radius of curvature
		// a(1-e²)/(1-e²sin²φ)^1.5; longitude divides by the prime-vertical radius a/√(1-e²sin²φ)
		// times cos φ.
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
		dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
		return new Gps(lat + dLat, lon + dLon);
	}

	/**
	 * The forward offset has no closed inverse; a few fixed-point steps bring the error well
	 * under a centimetre.
	 */
	static Gps gcj02ToWgs84(double lat, double lon) {
		double wgLat = lat;
		double wgLon = lon;
		// Each pass maps the guess forward and subtracts the error, so the guess converges on the
		// WGS-84 point whose GCJ-02 image is the input. Outside China the error is zero and the
		// input comes back as given.
		for (int i = 0; i < 5; i++) {
			Gps back = wgs84ToGcj02(wgLat, wgLon);
			wgLat -= back.getWgLat() - lat;
			wgLon -= back.getWgLon() - lon;
		}
		return new Gps(wgLat, wgLon);
	}

	static boolean outOfChina(double lat, double lon) {
		// A rectangle in degrees: for example, 51.5 N, 0.1 W is out because its longitude is below
		// 72.004.
		return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
		return ret;
	}
}
