/*
 * Checks the date helpers against java.time: days of the current week counted from Monday under
 * two default locales, first and last days of this year's months by zero-based index, and midnight
 * timestamps.
 */
package com.valrovo.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.Locale;

public class TimeUtilsTest {

	@Test
	public void weekRunsFromMondayToTheSundayAfterItWhateverDayTheLocaleStartsOn() {
		// The default locale is global, so it is restored in finally or later tests inherit the
		// last one set.
		Locale saved = Locale.getDefault();
		try {
			for (Locale locale : new Locale[] { Locale.US, Locale.FRANCE }) {
				Locale.setDefault(locale);
				// with(MONDAY) stays inside the ISO Monday-to-Sunday week, so on a Sunday it goes
				// back six days.
				LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
				for (int i = 0; i < 7; i++) {
					assertEquals(monday.plusDays(i).toString(), TimeUtils.getWeekdays(i));
				}
			}
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	public void monthsRunFromTheirFirstToTheirLastDayOfThisYear() {
		int year = LocalDate.now().getYear();
		// Index 1 gives February, so months count from zero.
		assertEquals(year + "-02-01", TimeUtils.getMonthFirstDay(1));
		assertEquals(YearMonth.of(year, 2).atEndOfMonth().toString(), TimeUtils.getMonthLastDay(1));
		assertEquals(year + "-12-01", TimeUtils.getMonthFirstDay(11));
		assertEquals(year + "-12-31", TimeUtils.getMonthLastDay(11));
	}

	@Test
	public void hour24IsTheNextMidnight() {
		long midnight = LocalDate.of(2026, 3, 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		// 24:00:00 must land on the next day's midnight, the same instant as 00:00 that day.
		assertEquals(midnight, TimeUtils.getStampByTime("2026-02-28 24:00:00"));
		assertEquals(midnight, TimeUtils.getStampByTime("2026-03-01 00:00:00"));
		assertEquals(LocalDate.now().toString(), TimeUtils.getTodayDate());
	}
}
