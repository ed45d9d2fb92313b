/*
 * Checks how StatsUtilsDateTime rounds a time down to its five-second step, minute, hour and day,
 * and how compare orders two times field by field.
 */
package com.lanteza.wms.stats.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

public class StatsUtilsDateTimeTest
{
	private static final DateTime T = new DateTime(2026, 3, 10, 10, 20, 37, 450, DateTimeZone.UTC);

	@Test
	public void normalisesToFiveSecondsMinutesHoursAndDays()
	{
		// 37.450 seconds rounds down to 35, the last multiple of five.
		assertEquals(new DateTime(2026, 3, 10, 10, 20, 35, DateTimeZone.UTC), StatsUtilsDateTime.getNormalizedToSeconds(T));
		assertEquals(new DateTime(2026, 3, 10, 10, 20, 0, DateTimeZone.UTC), StatsUtilsDateTime.getNormalizedToMinutes(T));
		assertEquals(new DateTime(2026, 3, 10, 10, 0, 0, DateTimeZone.UTC), StatsUtilsDateTime.getNormalizedToHours(T));
		assertEquals(new DateTime(2026, 3, 10, 0, 0, 0, DateTimeZone.UTC), StatsUtilsDateTime.getNormalizedToDays(T));
	}

	@Test
	public void compareGivesTheSignOfTheFirstDifferingFieldAndIgnoresMillis()
	{
		assertEquals(0, StatsUtilsDateTime.compare(T, T.withMillisOfSecond(0)));
		assertTrue(StatsUtilsDateTime.compare(T, T.plusSeconds(1)) < 0);
		// Adding a year lands in month 3 of the next year, and adding eleven months lands in month
		// 2 of that same year, so the years tie and month 3 against 2 gives a positive result.
		assertTrue(StatsUtilsDateTime.compare(T.plusYears(1), T.plusMonths(11)) > 0);
		// Two months on moves month 3 to month 5, and the result is that field's difference, -2.
		assertEquals(-2, StatsUtilsDateTime.compare(T, T.plusMonths(2)));
	}
}
