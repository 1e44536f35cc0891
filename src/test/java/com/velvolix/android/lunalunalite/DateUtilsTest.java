/*
 * Pins down the DateUtils day rules: strict day keys, differences counted in calendar days
 * whatever the clock time or daylight-saving shift, nulls sorting last, and a six-week month page.
 * The only shared state is the default time zone, which one test swaps and restores.
 */
package com.velvolix.android.lunalunalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.velvolix.android.lunalunalite.common.DateUtils;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/** The day-key rules every store relies on. */
public class DateUtilsTest {

    /**
     * Uses an hour-and-minute pattern so that times can fall on either side of midnight.
     */
    private static Date at(String text) {
        return DateUtils.parse(text, "yyyy/MM/dd HH:mm");
    }

    @Test
    public void dayKeysAreParsedStrictlyAndFormattedBack() {
        assertEquals("2024/02/29", DateUtils.formatDate(DateUtils.parse("2024/02/29")));
        assertEquals("2024/03/05", DateUtils.formatDate(DateUtils.buildDate(2024, 3, 5)));
        // Parsing is strict: a leap day in a non-leap year throws instead of rolling over into the
        // next month.
        assertThrows(IllegalArgumentException.class, () -> DateUtils.parse("2023/02/29"));
        assertThrows(IllegalArgumentException.class, () -> DateUtils.parse("29.02.2024"));
        assertNull(DateUtils.parse(""));
        assertNull(DateUtils.parse(null));
        assertNull(DateUtils.formatDate(null));
        assertEquals("sun", DateUtils.toWeekdayKey("2024/09/01"));
    }

    @Test
    public void dayDifferenceCountsCalendarDays() {
        // The two times are only 40 minutes apart but fall on either side of midnight, so they
        // count as one day. Swapping the arguments flips the sign.
        assertEquals(1, DateUtils.daysBetween(at("2024/03/01 23:30"), at("2024/03/02 00:10")));
        assertEquals(-1, DateUtils.daysBetween(at("2024/03/02 00:10"), at("2024/03/01 23:30")));
        assertEquals(0, DateUtils.compareDates(at("2024/03/01 08:00"), at("2024/03/01 23:00")));
        // A day without a date sorts after every date.
        assertEquals(1, DateUtils.compareDates(null, at("2024/03/01 08:00")));
        assertEquals(-1, DateUtils.compareDates(at("2024/03/01 08:00"), null));
        // The default zone is shared by the whole process, so the finally block restores it even
        // when the assertion fails.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
            // The 23-hour day of the clock change still counts as one.
            assertEquals(2, DateUtils.daysBetween(DateUtils.parse("2024/03/30"), DateUtils.parse("2024/04/01")));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void monthPageStartsOnTheSundayBeforeTheFirst() {
        // The first of this month is a Tuesday, so the page starts on the Sunday two days before
        // it and ends 41 cells later.
        Date[] days = DateUtils.getMonthDates(DateUtils.parse("2024/10/17"));
        assertEquals(42, days.length);
        assertEquals("2024/09/29", DateUtils.formatDate(days[0]));
        assertEquals("2024/11/09", DateUtils.formatDate(days[41]));
        // When the first is itself a Sunday, the page starts on that day rather than a week
        // earlier.
        assertEquals("2024/09/01", DateUtils.formatDate(DateUtils.getMonthDates(DateUtils.parse("2024/09/30"))[0]));
    }
}
