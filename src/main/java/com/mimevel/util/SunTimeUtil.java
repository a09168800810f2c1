/*
 * getSunrise and getSunset both call sunTime, with a sign that picks the side of solar noon.
 * sunTime takes the calendar's civil date, computes that day's solar transit as a Julian date, and
 * moves from it by the hour angle. No state is kept between calls.
 */
package com.mimevel.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Sunrise and sunset at a position on a given day, by the sunrise equation (mean anomaly, equation
 * of the centre, ecliptic longitude, declination, hour angle of the sun's upper limb at -0.833
 * degrees). Times are "HH:mm" in the calendar's time zone; "--:--" when the sun does not rise or
 * does not set that day.
 */
public class SunTimeUtil {

	private static final double J2000 = 2451545.0;
	private static final double UNIX_EPOCH_JD = 2440587.5;
	private static final double MILLIS_PER_DAY = 86400000.0;

	public static String getSunrise(LocationInfo location, Calendar day) {
		return sunTime(location.getLatitude(), location.getLongitude(), day, -1);
	}

	public static String getSunset(LocationInfo location, Calendar day) {
		return sunTime(location.getLatitude(), location.getLongitude(), day, 1);
	}

	/**
	 * @param sign -1 for sunrise, 1 for sunset
	 */
	static String sunTime(double latitude, double longitude, Calendar day, int sign) {
		// Julian day number of the calendar date (its civil date, taken at 0h UTC).
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// Milliseconds since 1970, divided by a day, plus the epoch's Julian date; midnight UTC of
		// 2000-01-02 gives 2451545.5.
		double jDate = utc.getTimeInMillis() / MILLIS_PER_DAY + UNIX_EPOCH_JD;
		// Whole days since the J2000 noon: 2451545.5 - 2451545 + 0.0008 rounds up to 1.
		double n = Math.ceil(jDate - J2000 + 0.0008);

		// East longitude moves noon earlier; for example, 120 E takes a third of a day off.
		double meanSolarTime = n - longitude / 360.0;
		double m = (357.5291 + 0.98560028 * meanSolarTime) % 360.0;
		double mRad = Math.toRadians(m);
		double centre = 1.9148 * Math.sin(mRad) + 0.0200 * Math.sin(2 * mRad) + 0.0003 * Math.sin(3 * mRad);
		double lambda = Math.toRadians((m + centre + 180.0 + 102.9372) % 360.0);
		double transit = J2000 + meanSolarTime + 0.0053 * Math.sin(mRad) - 0.0069 * Math.sin(2 * lambda);

		double sinDecl = Math.sin(lambda) * Math.sin(Math.toRadians(23.4397));
		double cosDecl = Math.cos(Math.asin(sinDecl));
		double phi = Math.toRadians(latitude);
		double cosHourAngle = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * sinDecl)
				/ (Math.cos(phi) * cosDecl);
		if (cosHourAngle < -1 || cosHourAngle > 1) {
			return "--:--";
		}
		double hourAngle = Math.toDegrees(Math.acos(cosHourAngle));
		// The hour angle in degrees becomes a fraction of a day. At the equator with zero
		// declination it is about 90.83 degrees, which is about 6 h 3 min either side of transit.
		double event = transit + sign * hourAngle / 360.0;

		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		format.setTimeZone(day.getTimeZone());
		// Turns the Julian date back into epoch milliseconds, rounded to the nearest one.
		return format.format(new Date(Math.round((event - UNIX_EPOCH_JD) * MILLIS_PER_DAY)));
	}
}
