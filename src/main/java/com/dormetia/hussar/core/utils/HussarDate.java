/*
 * Formats and parses date text. Formatting defaults to yyyy-MM-dd HH:mm:ss, while parsing tries
 * four patterns from longest to shortest. The week, month and quarter helpers work on Calendar in
 * the default time zone and locale.
 */
package com.dormetia.hussar.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类，日期时间文本格式为 yyyy-MM-dd HH:mm:ss
 */
public class HussarDate {
	private static final String DATETIME = "yyyy-MM-dd HH:mm:ss";
	private static final String[] PATTERNS = { DATETIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm:ss" };

	/**
	 * Makes a fresh SimpleDateFormat per call, since that class is not thread-safe; a null date
	 * gives null.
	 */
	private static String format(Date date, String pattern) {
		return date == null ? null : new SimpleDateFormat(pattern).format(date);
	}

	public static String formatDateTime(Date date) {
		return format(date, DATETIME);
	}

	public static String formatDateTime(Calendar cal) {
		return cal == null ? null : formatDateTime(cal.getTime());
	}

	public static String formatTime(Date date) {
		return format(date, "HH:mm:ss");
	}

	/** 将日期文本按指定格式重新格式化，不能解析时原样返回 */
	public static String formatDate(String value, String pattern) {
		Date date = parseDate(value);
		return date == null ? value : format(date, pattern);
	}

	/** 解析日期文本，不能解析时返回null */
	public static Date parseDate(String value) {
		if (value == null) {
			return null;
		}
		// The first pattern that parses wins. Year-month-day text fails the two longer patterns at
		// the missing space and matches yyyy-MM-dd. A time such as 10:30:00 fails all three date
		// patterns and matches HH:mm:ss on the epoch day.
		for (String pattern : PATTERNS) {
			try {
				return new SimpleDateFormat(pattern).parse(value.trim());
			} catch (ParseException e) {
			}
		}
		return null;
	}

	public static Calendar parseCal(String value) {
		Date date = parseDate(value);
		if (date == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	public static String getNow() {
		return formatDateTime(new Date());
	}

	public static String getNow(String pattern) {
		return format(new Date(), pattern);
	}

	public static int getWeekOfYear() {
		return Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
	}

	public static Date getFirstDayOfWeek(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Keeps the input's time of day and moves only the weekday to the locale's first day of
		// the week.
		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
		return cal.getTime();
	}

	public static Date getLastDayOfWeek(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(getFirstDayOfWeek(date));
		cal.add(Calendar.DAY_OF_MONTH, 6);
		return cal.getTime();
	}

	public static Date getPreMonth(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.MONTH, -1);
		return cal.getTime();
	}

	public static int getQuarter(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// MONTH counts from 0, so August (7) gives 7 / 3 + 1 = 3.
		return cal.get(Calendar.MONTH) / 3 + 1;
	}
}
