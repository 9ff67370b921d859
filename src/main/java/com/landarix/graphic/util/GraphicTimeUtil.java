/*
 * Converts between "yyyy-MM-dd HH:mm:ss" strings, Date and epoch milliseconds, building a new
 * SimpleDateFormat in the default time zone on each call, and formats a post time as a relative
 * label. getGraphicTime parses the time and compares it with now to choose minutes ago, hours ago,
 * a minute-precision date, or the raw string.
 */
package com.landarix.graphic.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GraphicTimeUtil {

	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static long stringToLong(String time) {
		return stringToLong(time, TIME_FORMAT);
	}

	/***
	 * 将字符串转为时间戳
	 *
	 * @param time
	 * @return
	 */
	public static long stringToLong(String time, String format) {
		// Empty input and unparseable text both return 0, so 0 is the failure value.
		if (TextUtils.isEmpty(time) || TextUtils.isEmpty(format)) {
			return 0;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date;
		try {
			date = sdf.parse(time);
			long l = date.getTime();
			return l;
		} catch (ParseException e) {
			return 0;
		}

	}


	public static String getGraphicTime(String time) {

		if (TextUtils.isEmpty(time)) {
			return "";
		}
		// An unparseable time gives null here; the calls below then throw, the catch swallows it,
		// and the raw string is returned.
		Date tempDate = GraphicTimeUtil.stringToDateFormat(time);
		Date nowDate2 = GraphicTimeUtil.getNowDate();
		try {
			long dateDiff = GraphicTimeUtil.differentMinute(tempDate, nowDate2);
			// Only 0 to 59 whole minutes in the past take this branch; e.g. 45 minutes ago gives
			// "45分钟前".
			if (dateDiff >= 0 && dateDiff < 60) {
				return dateDiff + "分钟前";
			} else if (GraphicTimeUtil.isToday(tempDate)) {
				// Hours are truncated, e.g. 150 minutes earlier today gives 2.
				long differentHours = GraphicTimeUtil.differentHours(tempDate, nowDate2);
				return differentHours + "小时前";
			} else if (tempDate.getYear() == nowDate2.getYear()) {
				return GraphicTimeUtil.dateToString(tempDate, "yyyy-MM-dd HH:mm");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}


	public static int differentHours(Date date1, Date date2) {
		long timeDiff = date2.getTime() - date1.getTime();
		// Integer division truncates, so 5,399,999 ms gives 1 hour.
		int hours = (int) (timeDiff / (1000 * 60 * 60));
		return hours;
	}

	public static int differentMinute(Date date1, Date date2) {
		long timeDiff = date2.getTime() - date1.getTime();
		// Truncates the same way, e.g. 119,999 ms gives 1 minute.
		int mins = (int) (timeDiff / (1000 * 60));
		return mins;
	}


	public static String timeToString(long dateLong, String format) {
		Date date = new Date(dateLong);
		return dateToString(date, format);
	}

	public static String dateToString(Date date, String format) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		return simpleDateFormat.format(date);
	}

	public static Date stringToDate(String time, String format) {

		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date;
		try {
			date = sdf.parse(time);
			return date;
		} catch (ParseException e) {
			return null;
		}
	}

	public static Date getNowDate() {
		return new Date();
	}

	public static Date getTimesnight(Date date) {
		Calendar aCalendar = Calendar.getInstance();
		aCalendar.setTime(date);
		// Moves the date to 23:59:59.000 of its own day in the default time zone.
		aCalendar.set(Calendar.HOUR_OF_DAY, 23);
		aCalendar.set(Calendar.SECOND, 59);
		aCalendar.set(Calendar.MINUTE, 59);
		aCalendar.set(Calendar.MILLISECOND, 0);
		Date midnight = aCalendar.getTime();
		return midnight;
	}

	// 获取当天的开始时间
	public static Date getTimesmorning(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * 判断日期是否是今天
	 *
	 */
	public static boolean isToday(Date date) {
		long timeStamp = System.currentTimeMillis();
		Date date1 = new Date(timeStamp);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowDateString = format.format(date1);
		// Keeps just the "yyyy-MM-dd" part so that fixed start and end times can be appended.
		nowDateString = nowDateString.substring(0, 10);

		String begin = nowDateString + " 00:00:00";
		String end = nowDateString + " 23:59:59";
		Date beginDate = null;
		Date endDate = null;
		try {
			beginDate = format.parse(begin);
			endDate = format.parse(end);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (date.after(beginDate) && date.before(endDate)) {
			return true;
		} else {
			return false;
		}
	}

	public static Date stringToDateFormat(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = sdf.parse(time);
			return date;
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 时间戳转时间
	 *
	 */
	public static Date timeToDate(Long timeStamp) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Formatting then parsing drops milliseconds, e.g. 1500 ms becomes a Date at 1000 ms.
		String date = format.format(timeStamp);
		Date dateFormat = null;
		try {
			dateFormat = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateFormat;
	}
}
