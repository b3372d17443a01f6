package com.calnolia.date;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers over java.util.Calendar. Wherever a TimeZone parameter is null, the JVM default
 * zone is used.
 */
public class DateUtil {

	/**
	 * Fidelity levels run from finest to coarsest. resetTime clears every field finer than the
	 * chosen level, so the numeric order of these constants matters.
	 */
	public static final int FIDELITY_MILLISECOND = 0;
	public static final int FIDELITY_SECOND = 1;
	public static final int FIDELITY_MINUTE = 2;
	public static final int FIDELITY_HOUR = 3;
	public static final int FIDELITY_DATE = 4;

	/**
	 * Adds rollValue calendar days; a negative value goes back. Days are counted in the calendar's
	 * zone, so a step across a daylight-saving change spans 23 or 25 hours, not 24.
	 */
	public static Date rollDate(Date inDate, TimeZone tz, int rollValue) {
		Calendar c = null;

		if (tz != null) {
			c = Calendar.getInstance(tz);
		} else {
			c = Calendar.getInstance();
		}

		c.setTime(inDate);
		c.add(Calendar.DATE, rollValue);

		return c.getTime();
	}

	public static Calendar rollCalendar(Date inDate, TimeZone tz, int rollValue) {
		Calendar c = null;

		if (tz != null) {
			c = Calendar.getInstance(tz);
		} else {
			c = Calendar.getInstance();
		}

		c.setTime(inDate);
		c.add(Calendar.DATE, rollValue);

		return c;
	}

	/**
	 * type is a Calendar field constant such as Calendar.MONTH or Calendar.HOUR_OF_DAY.
	 */
	public static Calendar rollCalendar(Date inDate, TimeZone tz, int type, int rollValue) {
		Calendar c = null;

		if (tz != null) {
			c = Calendar.getInstance(tz);
		} else {
			c = Calendar.getInstance();
		}

		c.setTime(inDate);
		c.add(type, rollValue);

		return c;
	}

	// month = 0-11
	public static Date getNewDate(int year, int month, int date, TimeZone tz) {
		Calendar c = null;

		if (tz != null) {
			c = Calendar.getInstance(tz);
		} else {
			c = Calendar.getInstance();
		}

		// set(...) leaves the milliseconds of the current instant in place, so they are cleared
		// separately.
		c.set(year, month, date, 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);

		return c.getTime();
	}

	// The date part is fixed to 1 January 1900
	public static Date getNewDate(int hour, int minute, TimeZone tz) {
		Calendar c = null;

		if (tz != null) {
			c = Calendar.getInstance(tz);
		} else {
			c = Calendar.getInstance();
		}

		c.set(1900, 0, 1, hour, minute, 0);
		c.set(Calendar.MILLISECOND, 0);

		return c.getTime();
	}

	// month = 0-11
	public static Date getNewDate(int year, int month, int date, int hour, int minute, TimeZone tz) {
		return getNewDate(year, month, date, hour, minute, 0, 0, tz);
	}

	// month = 0-11
	public static Date getNewDate(int year, int month, int date, int hour, int minute, int second, int millisecond,
			TimeZone tz) {
		Calendar c = null;

		if (tz != null) {
			c = Calendar.getInstance(tz);
		} else {
			c = Calendar.getInstance();
		}

		// hour is 0-23. set(...) stores it as HOUR_OF_DAY, the hour field set last, so it takes
		// precedence over the AM_PM set above.
		c.set(Calendar.SECOND, second);
		c.set(Calendar.MILLISECOND, millisecond);
		c.set(Calendar.AM_PM, Calendar.AM);
		c.set(year, month, date, hour, minute, second);
		c.set(Calendar.SECOND, second);
		c.set(Calendar.MILLISECOND, millisecond);

		return c.getTime();
	}

	public static Date getNewDate(Calendar cal) {
		return cal.getTime();
	}

	/*
	 * Returns a copy of the given date, built through a calendar in the given (or default) time zone and locale.
	 * Returns null if the date is null.
	 */
	public static Date getNewDate(Date date, TimeZone tz, Locale locale) {
		Calendar c = Calendar.getInstance(tz != null ? tz : TimeZone.getDefault(),
				locale != null ? locale : Locale.getDefault());

		if (date != null) {
			c.setTimeInMillis(date.getTime());
		} else {
			c = null;
		}

		return c != null ? c.getTime() : null;
	}

	public static Date resetTime(Date date) {
		return resetTime(date, FIDELITY_DATE);
	}

	/**
	 * Throws NullPointerException for a null date. Example: 14:37:22.500 becomes 14:37:00.000 with
	 * FIDELITY_MINUTE, 14:00:00.000 with FIDELITY_HOUR and 00:00:00.000 with FIDELITY_DATE.
	 */
	public static Date resetTime(Date date, int fidelity) {
		Calendar c = null;

		c = getNewCalendar(date);

		if (fidelity > FIDELITY_HOUR) {
			// HOUR_OF_DAY, HOUR and AM_PM are all cleared, so the result is midnight whichever
			// hour field the calendar resolves with.
			c.set(Calendar.HOUR_OF_DAY, 0);
		}

		if (fidelity > FIDELITY_HOUR) {
			c.set(Calendar.HOUR, 0);
		}

		if (fidelity > FIDELITY_HOUR) {
			c.set(Calendar.AM_PM, Calendar.AM);
		}

		if (fidelity > FIDELITY_MINUTE) {
			c.set(Calendar.MINUTE, 0);
		}

		if (fidelity > FIDELITY_SECOND) {
			c.set(Calendar.SECOND, 0);
		}

		if (fidelity > FIDELITY_MILLISECOND) {
			c.set(Calendar.MILLISECOND, 0);
		}
		return c.getTime();
	}

	public static Calendar getNewCalendar(Date date) {
		return getNewCalendar(date, null, null);
	}

	public static Calendar getNewCalendar(Date date, TimeZone tz) {
		return getNewCalendar(date, tz, null);
	}

	public static Calendar getNewCalendar(Date date, Locale locale) {
		return getNewCalendar(date, null, locale);
	}

	public static Calendar getNewCalendar(Date date, TimeZone tz, Locale locale) {
		Calendar c = Calendar.getInstance(tz != null ? tz : TimeZone.getDefault(),
				locale != null ? locale : Locale.getDefault());

		if (date != null) {
			c.setTimeInMillis(date.getTime());
		} else {
			c = null;
		}

		return c;
	}

	/**
	 * Steps one day at a time from midnight of date1 until reaching or passing date2. Example:
	 * date1 Monday 15:00 and date2 Wednesday 10:00 give 3. The result is 0 when date2 is at or
	 * before that midnight.
	 */
	public static int nightsBetween(Date date1, Date date2) {
		Date d = resetTime(date1);
		int count = 0;

		while (d.getTime() < date2.getTime()) {
			count++;
			d = rollDate(d, null, 1);
		}

		return count;
	}

	/*
	 * Returns the absolute value of the difference in days between two dates. Time fields are ignored.
	 */
	public static int dateDiff(Date date1, Date date2) {
		return dateDiff(date1, date2, true);
	}

	/*
	 * Returns the absolute value of the difference in days between two dates. The calculation ignores or includes time
	 * fields based on the value of the resetTime argument.
	 */
	public static int dateDiff(Date date1, Date date2, boolean resetTime) {
		return dateDiff(date1, date2, resetTime, true);
	}

	/*
	 * Returns the difference in days between two dates. The calculation ignores or includes time fields based on the
	 * value of the 'resetTime' argument. If the absoluteResult argument is true then the value returned by the method
	 * will be the absolute difference whereas if this boolean is set to false then the value returned will be the
	 * signed difference (date2 - date1).
	 */
	public static int dateDiff(Date date1, Date date2, boolean resetTime, boolean absoluteResult) {
		Date d1 = date1;
		Date d2 = date2;

		if (resetTime) {
			d1 = DateUtil.resetTime(date1);
			d2 = DateUtil.resetTime(date2);
		}

		// dstShift is measured in the default zone. Example: d1 at offset +1h and d2 at offset +2h
		// give 3,600,000 ms, which turns a 23-hour span into a whole day.
		long timeDiff = 0;
		// wall-clock difference, so that a day of 23 or 25 hours (daylight saving) counts as a whole day
		long dstShift = TimeZone.getDefault().getOffset(d2.getTime()) - TimeZone.getDefault().getOffset(d1.getTime());

		if (absoluteResult) {
			// The direction is chosen by comparing the original dates, not the reset ones.
			timeDiff = date2.after(date1) ? d2.getTime() - d1.getTime() + dstShift : d1.getTime() - d2.getTime() - dstShift;
		} else {
			long d1epoch = d1.getTime();
			long d2epoch = d2.getTime();
			timeDiff = d2epoch - d1epoch + dstShift;
		}

		// Integer division truncates toward zero, so 47 hours counts as 1 day and -47 hours as -1.
		int diff = (int) (timeDiff / (1000 * 60 * 60 * 24));
		return diff;
	}

	/*
	 * Checks whether a date passed in is between the earlier and the later date. The comparison also takes into account
	 * time fields.
	 */
	public static boolean between(Date date, Date earlierDate, Date laterDate) {
		// Both bounds are inclusive. If earlierDate is after laterDate the result is false.
		if ((date.equals(earlierDate) || date.after(earlierDate))
				&& (date.equals(laterDate) || date.before(laterDate))) {
			return true;
		}
		return false;
	}

	/*
	 * Checks whether a date passed in is between the earlier and the later date. The comparison ignores time fields.
	 */
	public static boolean betweenIgnoreTime(Date date, Date earlierDate, Date laterDate) {
		return between(resetTime(date), resetTime(earlierDate), resetTime(laterDate));
	}

	/**
	 * Returns a collection of dates starting from the start date to the end date. By default start and end dates are
	 * inclusive and the output will contain these dates. The last argument specifies the time to truncate after. If
	 * FIDELITY_MINUTE is used for example, then the time difference to the minute will be used to compare the start and
	 * end dates and the time fields used ignored
	 */
	public static Collection<Date> datesBetween(Date start, Date end, TimeZone tz, boolean inclusive, int fidelity) {
		// The calendars use the default zone; tz is only used when aligning the end's time of day
		// below.
		Collection<Date> output = new ArrayList<Date>();
		Calendar cs = Calendar.getInstance();
		Calendar ce = Calendar.getInstance();

		cs.setTime(resetTime(start, fidelity));
		ce.setTime(resetTime(end, fidelity));

		if (!inclusive) {
			// Example with FIDELITY_MINUTE: start 1st 09:00 and end 5th 17:00 become 2nd 09:00 and
			// 4th 09:00. The end takes the start's time of day so that the loop's equality check
			// can match it.
			cs.add(Calendar.DATE, 1);
			ce.add(Calendar.DATE, -1);
			ce.setTime(concatenate(ce.getTime(), cs.getTime(), tz));
		}

		// The do-while always adds the start, even when it is already past the end.
		do {
			output.add(cs.getTime());
			cs.add(Calendar.DATE, 1);
		} while (!(cs.getTime().equals(ce.getTime()) || cs.getTime().after(ce.getTime())));

		// The end is always added after the loop, which stops before reaching it.
		output.add(ce.getTime());

		return output;
	}

	/**
	 * Checks if there is an overlap between two date ranges. If there is an overlap, then true is returned otherwise
	 * false is returned. The detail which is used to work out if there is an overlap is defined by the last argument
	 * passed in ie FIDELITY_MINUTE indicates the check will be done to the minute.
	 */
	public static boolean overlap(Date earlierDate1, Date laterDate1, Date earlierDate2, Date laterDate2, int fidelity) {
		boolean output = false;

		// Samples the second range one day apart at the given fidelity.
		for (Date d : datesBetween(earlierDate2, laterDate2, TimeZone.getDefault(), true, fidelity)) {
			if (between(d, earlierDate1, laterDate1)) {
				output = true;
				break;
			}
		}

		// the first range can also lie wholly between two daily steps of the second
		if (!output) {
			output = between(resetTime(earlierDate1, fidelity), resetTime(earlierDate2, fidelity), resetTime(laterDate2, fidelity));
		}

		return output;
	}

	/*
	 * Checks if two dates are equal to the day. Time fields are ignored when resetTime is true; otherwise dates less
	 * than a whole day apart count as equal. If there is any difference, a false response is returned else true is
	 * returned.
	 */
	public static boolean equals(Date date1, Date date2, boolean resetTime) {
		// dateDiff returns whole days as an absolute value, so 0 means less than one day apart.
		if (dateDiff(date1, date2, resetTime) == 0) {
			return true;
		}
		return false;
	}

	/*
	 * Adds the time portion to the date portion such that the resulting date which is returned has a day but also the
	 * time designated in timePortion
	 */
	public static Date concatenate(Date datePortion, Date timePortion, TimeZone tz) {
		// Both calendars use tz, so the time of day is read and written in the same zone. Either
		// date being null throws NullPointerException.
		Calendar c1 = getNewCalendar(datePortion, tz);
		Calendar c2 = getNewCalendar(timePortion, tz);

		c1.set(Calendar.HOUR_OF_DAY, c2.get(Calendar.HOUR_OF_DAY));
		c1.set(Calendar.HOUR, c2.get(Calendar.HOUR));
		c1.set(Calendar.MINUTE, c2.get(Calendar.MINUTE));
		c1.set(Calendar.SECOND, c2.get(Calendar.SECOND));
		c1.set(Calendar.MILLISECOND, c2.get(Calendar.MILLISECOND));
		c1.set(Calendar.AM_PM, c2.get(Calendar.AM_PM));

		return c1.getTime();
	}

	/**
	 * Returns null for null input or an invalid pattern, since the IllegalArgumentException is
	 * caught. Formatting uses the default locale and zone.
	 */
	public static String formatAsString(Date date, String format) {
		String output = null;

		if (date != null && format != null) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(format);
				output = sdf.format(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return output;
	}
}
