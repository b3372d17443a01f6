/*
 * Checks DateUtil's range and difference helpers on days in March 2024, and the currency rounding
 * of the project's own Math class. The daylight-saving case changes the JVM's default time zone
 * and restores it afterwards.
 */
package com.calnolia.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import com.calnolia.util.math.Math;

public class DateUtilTest {
	/**
	 * Month 2 is March here, because months count from zero. The minute is 0.
	 */
	private static Date day(int date, int hour) {
		return DateUtil.getNewDate(2024, 2, date, hour, 0, null);
	}

	@Test
	public void rangesAndDifferences() {
		assertTrue(DateUtil.overlap(day(1, 0), day(5, 0), day(4, 0), day(8, 0), DateUtil.FIDELITY_DATE));
		assertFalse(DateUtil.overlap(day(1, 0), day(3, 0), day(4, 0), day(8, 0), DateUtil.FIDELITY_DATE));

		// Counts by calendar date: 1 March 14:00 to 4 March 00:00 is three nights, although only 2
		// days 10 hours pass. The two-argument dateDiff gives 3 for either order of its arguments.
		// The true,false form is signed and gives -3 when the first date is the later one.
		assertEquals(3, DateUtil.nightsBetween(day(1, 14), day(4, 0)));
		assertEquals(3, DateUtil.dateDiff(day(4, 11), day(1, 14)));
		assertEquals(-3, DateUtil.dateDiff(day(4, 0), day(1, 0), true, false));

		// The end bound is inclusive and compared at full time: 2 March 00:00 is inside, and one
		// hour later is outside.
		assertTrue(DateUtil.between(day(2, 0), day(1, 0), day(2, 0)));
		assertFalse(DateUtil.between(day(2, 1), day(1, 0), day(2, 0)));

		// Both lists hold the midnight of each date. With true, both ends are included even though
		// they are at 09:00; with false, only the dates strictly between appear.
		List<Date> dates = new ArrayList<Date>(DateUtil.datesBetween(day(1, 9), day(4, 9), TimeZone.getDefault(), true, DateUtil.FIDELITY_DATE));
		assertEquals(List.of(day(1, 0), day(2, 0), day(3, 0), day(4, 0)), dates);
		dates = new ArrayList<Date>(DateUtil.datesBetween(day(1, 0), day(4, 0), TimeZone.getDefault(), false, DateUtil.FIDELITY_DATE));
		assertEquals(List.of(day(2, 0), day(3, 0)), dates);
	}

	@Test
	public void shortRangesDaylightSavingAndWholeDates() {
		// A one-hour range on 5 March overlaps the range from 4 to 8 March.
		assertTrue(DateUtil.overlap(day(5, 10), day(5, 11), day(4, 0), day(8, 0), DateUtil.FIDELITY_DATE));
		// Dates built this way have no leftover milliseconds.
		assertEquals(0, DateUtil.getNewDate(2024, 2, 1, null).getTime() % 1000);

		TimeZone zone = TimeZone.getDefault();
		// The default time zone applies to the whole JVM, so finally puts it back for other tests.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			// 10 March 2024 has 23 hours there
			assertEquals(3, DateUtil.dateDiff(day(9, 0), day(12, 0)));
			assertEquals(-3, DateUtil.dateDiff(day(12, 0), day(9, 0), true, false));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void roundsCurrency() {
		// Math here is the project's class, not java.lang.Math. 1234.567 rounds up to 1234.57 and
		// is shown with the US sign and grouping.
		assertEquals("$1,234.57", Math.roundCurrency(1234.567, 2, Locale.US));
		// The replace lets the check pass where the default locale writes a decimal comma.
		assertEquals("1234.50", Math.round(1234.5).replace(',', '.'));
	}
}
