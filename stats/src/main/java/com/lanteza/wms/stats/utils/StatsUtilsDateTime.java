/*
 * Keeps a shared clock offset so callers can pin "now" to a chosen time, and truncates times to
 * 5-second, minute, hour or day boundaries. setCurrentTime stores the gap between the given time
 * and the UTC clock, each getNow adds that gap, and each no-argument normalizer starts from
 * getNow, so one call shifts them all. Normalizers keep the input's zone.
 */
package com.lanteza.wms.stats.utils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class StatsUtilsDateTime
{
	/**
	 * Milliseconds added to the clock; it starts at 0, so getNow returns the real time until
	 * setCurrentTime is called.
	 */
	static int offsetMillis = 0;

	public static void setCurrentTime(DateTime now)
	{
		DateTime nowUtc = DateTime.now(DateTimeZone.UTC);
		// For example, passing a time 2000 ms ahead of the UTC clock stores 2000.
		offsetMillis = (int) (now.getMillis() - nowUtc.getMillis());
	}

	public static DateTime getNow()
	{
		return DateTime.now(DateTimeZone.UTC).plusMillis(offsetMillis);
	}

	public static DateTime getNow(DateTimeZone tz)
	{
		return DateTime.now(tz).plusMillis(offsetMillis);
	}

	public static int normalizeSeconds(DateTime now)
	{
		int sec = now.getSecondOfMinute();
		// Floors to a multiple of 5: 37 becomes 35 and 4 becomes 0.
		if (sec != 0)
			sec = (sec / 5) * 5;
		
		return sec;
	}
	
	public static DateTime getNormalizedToSeconds()
	{
		return getNormalizedToSeconds(getNow());
	}

	public static DateTime getNormalizedToSeconds(DateTime now)
	{
		int sec = normalizeSeconds(now);
		// Fields are read and rebuilt in the input's own zone, and milliseconds are dropped.
		return new DateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), now.getHourOfDay(), now.getMinuteOfHour(), sec, now.getZone());
	}

	public static DateTime getNormalizedToMinutes()
	{
		return getNormalizedToMinutes(getNow());
	}

	public static DateTime getNormalizedToMinutes(DateTime now)
	{
		return new DateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), now.getHourOfDay(), now.getMinuteOfHour(), 0, now.getZone());
	}

	public static DateTime getNormalizedToHours()
	{
		return getNormalizedToHours(getNow());
	}

	public static DateTime getNormalizedToHours(DateTime now)
	{
		return new DateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), now.getHourOfDay(), 0, 0, now.getZone());
	}

	public static DateTime getNormalizedToDays()
	{
		return getNormalizedToDays(getNow());
	}

	public static DateTime getNormalizedToDays(DateTime now)
	{
		return new DateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), 0, 0, 0, now.getZone());
	}

	/**
	 * Compares two times field by field down to the second.
	 * 
	 * @param a
	 * @param b
	 * @return a negative value if a is earlier, a positive value if a is later, 0 if equal
	 */
	public static int compare(DateTime a, DateTime b)
	{
		// The result is the first nonzero field difference, not a time span: March against May
		// gives -2. Each time's fields are read in its own zone.
		int diff = a.getYear() - b.getYear();
		if (diff == 0)
			diff += a.getMonthOfYear() - b.getMonthOfYear();
		if (diff == 0)
			diff += a.getDayOfMonth() - b.getDayOfMonth();
		if (diff == 0)
			diff += a.getHourOfDay() - b.getHourOfDay();
		if (diff == 0)
			diff += a.getMinuteOfHour() - b.getMinuteOfHour();
		if (diff == 0)
			diff += a.getSecondOfMinute() - b.getSecondOfMinute();

		return diff;
	}

	public static int getHoursOffsetFromUTC()
	{
		long defOffset = DateTimeZone.getDefault().getOffset(DateTime.now());
		// Integer division drops partial hours, so an offset of +5:30 gives 5.
		int hours = (int)(defOffset / 1000 / 60 / 60);

		return hours;
	}
}
