/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a Chinese label relative to now. It parses through
 * TimeUtil.parseDateTime and formats each piece with TimeUtil.formatCalendar. A yesterday or
 * month-day prefix is added only when the month or day differs from today, and a period-of-day
 * word with the 24-hour time is always appended.
 */
package com.valledex.util;

import java.util.Calendar;

public class RelativeTimeUtil {
	
	/**
	 * 格式化相对时间
	 * @param timeStamp "yyyy-MM-dd HH:mm:ss"格式的时间
	 * @return 相对当前时间的描述，timeStamp为null时返回空字符串
	 */
	public static String formatRelativeTime(String timeStamp) {
		
		if (timeStamp == null) return "";
		
		String time = "";
		
		Calendar calendar = TimeUtil.parseDateTime(timeStamp);
		Calendar currentTime = Calendar.getInstance();
		String formattedTime = "";
		
		long messageHour = calendar.get(Calendar.HOUR_OF_DAY);
		long messageDay = calendar.get(Calendar.DAY_OF_MONTH);
		long messageMonth = calendar.get(Calendar.MONTH);
		
		long currentDay = currentTime.get(Calendar.DAY_OF_MONTH);
		long currentMonth = currentTime.get(Calendar.MONTH);
		
		// Whole days elapsed, truncated, e.g. 23:00 yesterday to 01:00 today gives 0.
		long dateDifference = (currentTime.getTimeInMillis() - calendar.getTimeInMillis()) / 1000 / 3600 / 24;
		
		// 不同月
		if (currentMonth - messageMonth != 0) {
			
			// Yesterday only when the message is from the last day of its month and today is the 1st.
			if (dateDifference < 2 && currentDay == 1 && messageDay == calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
				// E.g. a message from 31 January read on 1 February, under two days earlier, is
				// labelled yesterday.
				formattedTime += TimeUtil.formatCalendar(calendar, "昨天 ");
			}
			else {
				formattedTime += TimeUtil.formatCalendar(calendar, "MM月dd日 ");
			}
		}
		// 不同天
		else if (currentDay - messageDay != 0) {
			
			// Within the same month a difference of exactly one day is yesterday, e.g. day 14 read
			// on day 15; larger gaps show month and day.
			if (currentDay - messageDay == 1) {
				formattedTime += TimeUtil.formatCalendar(calendar, "昨天 ");
			}
			else {
				formattedTime += TimeUtil.formatCalendar(calendar, "MM月dd日 ");
			}
		}
			
		// 时段
		if (messageHour >= 0 && messageHour < 4) {
			// Hours 0 to 3 get 凌晨, 4 to 11 get 上午, and 12 to 23 get 下午; HH stays 24-hour, so 13:05
			// becomes "下午 13:05".
			formattedTime += TimeUtil.formatCalendar(calendar, "凌晨 HH:mm");
		} 
		else if (messageHour >= 4 && messageHour < 12) {
			formattedTime += TimeUtil.formatCalendar(calendar, "上午 HH:mm");
		}
		else if (messageHour >= 12 && messageHour <= 24) {
			formattedTime += TimeUtil.formatCalendar(calendar, "下午 HH:mm");
		}
		else {
			formattedTime += TimeUtil.formatCalendar(calendar, "HH:mm");
		}
		
		time += formattedTime;
		
		return time;
	}
	
	/**
	 * Gives epoch milliseconds for a "yyyy-MM-dd HH:mm:ss" string through the same parser.
	 */
	public static long parseToMillis(String timeStamp) {
		
		Calendar calendar = TimeUtil.parseDateTime(timeStamp);
		return calendar.getTimeInMillis();
	}
}
