/*
 * Groups date and number helpers built around the "yyyy-MM-dd HH:mm:ss" pattern, which
 * parseDateTime reads and formatTimestamp and formatCalendar use as their default. Differences are
 * taken from Calendar epoch milliseconds. Degree formatting uses fractionalPart and roundDecimal.
 * buildLocationHex scales location readings to integers and packs them with HexCodec.toPaddedHex
 * and hexToBytes into a fixed 14-byte record.
 */
package com.valledex.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtil {

	/**
	 * Scales by 10^decimal, adds 0.5 and truncates through a long cast, e.g. 1.236 with 2 places
	 * gives 124.1, then 124, then 1.24.
	 */
	public static double roundDecimal(double value, int decimal) {
		return (double)((long)((Math.pow(10, decimal) * value) + 0.5)) / Math.pow(10, decimal);
	}

	/**
	 * Both strings are parsed with parseDateTime, and the millisecond difference is truncated to
	 * whole seconds and narrowed to int.
	 */
	public static int secondsBetweenStrings(String earlierTimeStamp, String laterTimeStamp) {
		Calendar earlierCalendar, laterCalendar;
		long earliestMillis, currentMillis = 0;
		
		earlierCalendar = parseDateTime(earlierTimeStamp);
		laterCalendar = parseDateTime(laterTimeStamp);
		
		earliestMillis = earlierCalendar.getTimeInMillis();
		currentMillis = laterCalendar.getTimeInMillis();
		
		return (int) ((currentMillis - earliestMillis) / 1000);
	}

	/**
	 * 计算两个时间相差的秒数（第二个减去第一个）
	 * @param earlierCalendar 第一个时间
	 * @param laterCalendar 第二个时间
	 * @return 相差的秒数，任一参数为null时返回-1
	 */
	public static int secondsBetweenCalendars(Calendar earlierCalendar, Calendar laterCalendar) {
		if(earlierCalendar != null && laterCalendar != null) {
			long earliestMillis = earlierCalendar.getTimeInMillis();
			long currentMillis = laterCalendar.getTimeInMillis();
			return (int) ((currentMillis - earliestMillis) / 1000);
		} else {
			return -1;
		}
	}
	
	/**
	 * Splits the absolute value into whole degrees, whole minutes and seconds rounded to two
	 * places, then prefixes "-" for negatives. E.g. 12.5 gives 12°30′0.0″.
	 */
	public static String formatDegrees(double degrees) 
	{
		int wholePartDegrees = (int) Math.floor(Math.abs(degrees));
		double fractDegrees = fractionalPart(Math.abs(degrees));
		double decimalMinutes = (fractDegrees * 60);
		int wholeMinutes = (int) Math.floor(decimalMinutes);
		double fractMinutes = fractionalPart(decimalMinutes);
		double seconds = roundDecimal((fractMinutes * 60), 2);
		
		if(degrees < 0){
			
			return ("-" + wholePartDegrees + "°" + wholeMinutes + "′" + seconds + "″");
		}
		
		return (wholePartDegrees + "°" + wholeMinutes + "′" + seconds + "″");
	}
	
	public static String formatTimestamp(long time, String format) {
		Date date;
		// time is in seconds since the epoch, and 0 means the current time.
		if (time == 0) {
			Calendar calendar = Calendar.getInstance();
			time = calendar.getTimeInMillis() / 1000;
		}
		
		if (format == null) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		// Date expects milliseconds, hence the factor of 1000.
		date = new Date(time * 1000);
		return new SimpleDateFormat(format).format(date);
	}
	
	/**
	 * Captures the full stack trace text through a PrintWriter over an in-memory buffer.
	 */
	public static String stackTraceToString(Throwable throwable) {
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.getBuffer().toString();
	}
	
	/**
	 * A null calendar formats the current time, and a null pattern uses the standard date-time
	 * pattern.
	 */
	public static String formatCalendar(Calendar calendar, String format) {
		if (calendar == null) calendar = Calendar.getInstance();
		if (format == null) format = "yyyy-MM-dd HH:mm:ss";
		
		return new SimpleDateFormat(format).format(calendar.getTime());
	}
	
	public static Calendar parseDateTime(String dateTimeStr) {
		// Empty or null input returns null, and so does unparseable text after its stack trace is
		// printed.
		if (dateTimeStr == null || dateTimeStr.equals("")) return null;
		Date date = null;
		try {
			Calendar calendar = new GregorianCalendar();
			SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = sdf.parse(dateTimeStr);
			calendar.setTime(date);
			return calendar;
		} 
		catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 将定位数据编码为十六进制格式的字节数组
	 * @param longitude 经度
	 * @param latitude 纬度
	 * @param altitude 高度
	 * @param speed 速度
	 * @param bearing 方位角
	 * @return 二进制数组
	 */
	public static byte[] buildLocationHex(Double longitude, Double latitude, Double altitude, Float speed, Float bearing) {
        
        // Latitude and longitude become integers in units of 10^-7 degree, altitude is rounded to
        // whole units and speed is scaled by 100.
        Long tempLatitude = Math.round(latitude * 10000000);
        Long tempLongitude = Math.round(longitude * 10000000);
        Long tempAltitude = Math.round(altitude);
        Long tempSpeed = Long.valueOf(Math.round(speed * 100));
        
        final Long MAX_LATIUTDE = Long.valueOf(180000000);
        Long baseLatitude = MAX_LATIUTDE * 10; 
        final Long MAX_LONGITUDE = Long.valueOf(3600000000L);
        
        final Long JUMP_ALTITUDE = Long.valueOf(61440);        

        // 纬度
        if (tempLatitude < 0) {
            // Negative values are offset so that they fit as unsigned hex, e.g. latitude -1.0 is
            // -10000000 and becomes 1790000000 after adding baseLatitude.
            tempLatitude = baseLatitude + tempLatitude;
        }
        
        // 经度
        if (tempLongitude < 0) {
            tempLongitude = MAX_LONGITUDE + tempLongitude;
        }
        
        // 高度
        if (tempAltitude < 0) {
            // A negative altitude adds its magnitude to JUMP_ALTITUDE, e.g. -5 becomes 61445.
            tempAltitude = JUMP_ALTITUDE - tempAltitude;
        }
        
        String paddedLatitude = HexCodec.toPaddedHex(String.valueOf(tempLatitude), 4);
        String paddedLongitude = HexCodec.toPaddedHex(String.valueOf(tempLongitude), 4);
        String paddedAltitude = HexCodec.toPaddedHex(String.valueOf(tempAltitude), 2);
        String paddedSpeed = HexCodec.toPaddedHex(String.valueOf(tempSpeed), 2);

        // The record is a 4-byte longitude, a 4-byte latitude, a 2-byte altitude, a 2-byte speed
        // and two 0xFF bytes, 14 bytes in all.
        String hex = (paddedLongitude
                    + paddedLatitude
                    + paddedAltitude
                    + paddedSpeed + "FFFF");
              
        return HexCodec.hexToBytes(hex);
        
    }
	
	/**
	 * 输出小数点后的数值
	 * @param n 要取小数部分的数值
	 * @return 小数部分
	 */
	private static double fractionalPart(double n) {
		// Subtracting through BigDecimal built from decimal strings gives the fraction as written,
		// e.g. 12.75 gives 0.75, before it is narrowed to float.
		BigDecimal bigNumber = new BigDecimal(Double.toString(n));
		BigDecimal wholePart = new BigDecimal(Integer.toString((int) n));
		return bigNumber.subtract(wholePart).floatValue();
	}
	
	public static long millisBetween(Calendar earlierTime, Calendar laterTime) {
		// A null on either side returns -1; otherwise the result is later minus earlier in
		// milliseconds.
		if (earlierTime == null || laterTime == null) return -1;
		long currentMillis = laterTime.getTimeInMillis();
		long earliestMillis = earlierTime.getTimeInMillis();
		return currentMillis - earliestMillis;
	}
}
