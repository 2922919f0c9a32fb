package com.valrovo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date helpers in the device's time zone; dates are "yyyy-MM-dd", times "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtils {

	private static final String DATE_PATTERN = "yyyy-MM-dd";
	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String getTodayDate() {
		return format(Calendar.getInstance());
	}

	/**
	 * Milliseconds since the epoch; parsing is lenient, so an hour of 24 is the next midnight.
	 * An unreadable time gives 0.
	 */
	public static long getStampByTime(String time) {
		try {
			return new SimpleDateFormat(TIME_PATTERN, Locale.US).parse(time).getTime();
		} catch (ParseException e) {
			LogC.w("can not parse time " + time, false);
			return 0;
		}
	}

	/**
	 * Day i of the current week, Monday = 0 to Sunday = 6, whatever day the locale starts its
	 * week on.
	 */
	public static String getWeekdays(int i) {
		Calendar c = Calendar.getInstance();
		int sinceMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		c.add(Calendar.DAY_OF_MONTH, i - sinceMonday);
		return format(c);
	}

	/**
	 * First day of month i (0 = January) of the current year.
	 */
	public static String getMonthFirstDay(int i) {
		return format(getMonth(i));
	}

	public static String getMonthLastDay(int i) {
		Calendar c = getMonth(i);
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return format(c);
	}

	private static Calendar getMonth(int i) {
		Calendar c = Calendar.getInstance();
		// The day is set first so that month i does not roll over from a longer month's 31st.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.MONTH, i);
		return c;
	}

	private static String format(Calendar c) {
		return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(c.getTime());
	}
}
