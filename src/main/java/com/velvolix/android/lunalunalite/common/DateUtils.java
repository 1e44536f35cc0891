/*
 * Formats, parses and does arithmetic on dates through Calendar and SimpleDateFormat, using the
 * yyyy/MM/dd day key as the common form. Day-level work goes through the key: startOfDay formats
 * then parses a date to drop its time, and compareDates compares keys as text. Most public methods
 * are aliases that forward to formatDate, parse, addMonths or compareDates, so a change there
 * reaches every alias. All work uses the default time zone and locale of Calendar and
 * SimpleDateFormat.
 */
package com.velvolix.android.lunalunalite.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers. Every day is stored and passed around as a key of the form yyyy/MM/dd, whose text
 * order is the date order.
 */
public final class DateUtils {

	/**
	 * Fixed-width, zero-padded fields from year down to day make comparing keys as text give the
	 * same order as comparing the days.
	 */
	public static final String KEY_PATTERN = "yyyy/MM/dd";

	/** Sunday first; the index is Calendar.DAY_OF_WEEK - 1. */
	public static final String[] WEEKDAY_KEYS = { "sun", "mon", "tue", "wed", "thu", "fri", "sat" };

	/**
	 * Only daysBetween uses this, and it rounds the result, so days that are not exactly this long
	 * still count as one.
	 */
	private static final long DAY_MS = 86400000L;

	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private DateUtils() {
	}

	/** The day key of the date, null for null. */
	public static String formatDate(final Date date) {
		return formatDate(date, KEY_PATTERN);
	}

	public static String formatDate(final Date date, final String pattern) {
		// A new formatter is built on every call because SimpleDateFormat is not thread-safe, so
		// this may be called from any thread.
		return date == null ? null : new SimpleDateFormat(pattern).format(date);
	}

	public static String format(final Date date) {
		return formatDate(date);
	}

	public static String format(final Date date, final String pattern) {
		return formatDate(date, pattern);
	}

	public static String formatWithPattern(final Date date, final String pattern) {
		return formatDate(date, pattern);
	}

	public static String toDateKey(final Date date) {
		return formatDate(date);
	}

	public static String formatDbDate(final Date date) {
		return formatDate(date);
	}

	public static String formatKey(final Date date) {
		return formatDate(date);
	}

	public static String formatDateKey(final Date date) {
		return formatDate(date);
	}

	public static String toDateString(final Date date) {
		return formatDate(date);
	}

	public static String formatYearMonth(final Date date) {
		return formatDate(date, "yyyy.MM");
	}

	/** The weekday key (see WEEKDAY_KEYS) of a day key, null for none. */
	public static String toWeekdayKey(final String dateKey) {
		// A malformed key throws IllegalArgumentException from parse rather than returning null.
		Date date = parse(dateKey);
		if (date == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives indexes 0 to 6:
		// SUNDAY gives "sun" and SATURDAY gives "sat".
		return WEEKDAY_KEYS[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** The date of a day key; null or empty text gives null. */
	public static Date parse(final String text) {
		return parse(text, KEY_PATTERN);
	}

	/** Throws IllegalArgumentException when the text does not match the pattern. */
	public static Date parse(final String text, final String pattern) {
		// Null and empty text give null here and never reach the formatter.
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			// Non-lenient parsing rejects out-of-range fields such as day 30 in February, which
			// would otherwise roll into March.
			format.setLenient(false);
			return format.parse(text);
		} catch (ParseException e) {
			// The checked ParseException is wrapped in an unchecked exception whose message is the
			// rejected text.
			throw new IllegalArgumentException(text, e);
		}
	}

	public static Date parseDate(final String text) {
		return parse(text);
	}

	public static Date parseDate(final String text, final String pattern) {
		return parse(text, pattern);
	}

	public static Date convertDate(final String text) {
		return parse(text);
	}

	/** The date at midnight; month is 1 to 12. */
	public static Date buildDate(final int year, final int month, final int day) {
		Calendar cal = Calendar.getInstance();
		// clear() zeroes every field, including hour and milliseconds, that getInstance filled
		// from the current time, so the result is midnight.
		cal.clear();
		// Calendar months are zero-based, so month 1 becomes 0. The calendar stays lenient, so
		// buildDate(y, 1, 32) rolls over to the first of February.
		cal.set(year, month - 1, day);
		return cal.getTime();
	}

	private static Date add(final Date date, final int field, final int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.add carries into larger fields and clamps the day, so adding one month to the
		// 31st of January gives the last day of February.
		cal.add(field, amount);
		return cal.getTime();
	}

	public static Date addDays(final Date date, final int days) {
		return add(date, Calendar.DATE, days);
	}

	public static Date addMonths(final Date date, final int months) {
		return add(date, Calendar.MONTH, months);
	}

	public static Date shiftMonth(final Date date, final int months) {
		return addMonths(date, months);
	}

	public static Date getLimitDate(final Date now, final int months) {
		return addMonths(now, months);
	}

	public static Date addHours(final Date date, final int hours) {
		return add(date, Calendar.HOUR_OF_DAY, hours);
	}

	public static Date addMinutes(final Date date, final int minutes) {
		return add(date, Calendar.MINUTE, minutes);
	}

	/** The date with seconds and milliseconds cleared. */
	public static Date normalize(final Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Only seconds and milliseconds are cleared; hours and minutes stay as they were.
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	private static Date startOfDay(final Date date) {
		// Formatting to a key and parsing it back gives local midnight of the same day; a null
		// date yields null.
		return parse(formatDate(date));
	}

	/** Calendar days from a to b (b - a). */
	public static int daysBetween(final Date a, final Date b) {
		// Both ends are taken to midnight first. Rounding covers days of 23 or 25 hours: 23 h / 24
		// h = 0.958 rounds to 1, and 25 h / 24 h = 1.04 also rounds to 1.
		return (int) Math.round((startOfDay(b).getTime() - startOfDay(a).getTime()) / (double) DAY_MS);
	}

	public static int dayDiff(final Date a, final Date b) {
		return daysBetween(a, b);
	}

	/** Milliseconds from a to b (b - a). */
	public static long diffMillis(final Date a, final Date b) {
		// Negative when b is earlier than a. Time of day counts here, unlike daysBetween.
		return b.getTime() - a.getTime();
	}

	/** The sign of a - b by day; null is later than any date. */
	public static int compareDates(final Date a, final Date b) {
		if (a == null || b == null) {
			// Both null give 0, a null a gives 1 (a sorts last), and a null b gives -1.
			return a == b ? 0 : (a == null ? 1 : -1);
		}
		// Comparing keys ignores the time of day. signum limits String.compareTo's distance to -1,
		// 0 or 1.
		return Integer.signum(formatDate(a).compareTo(formatDate(b)));
	}

	public static int compareDays(final Date a, final Date b) {
		return compareDates(a, b);
	}

	public static int compareDay(final Date a, final Date b) {
		return compareDates(a, b);
	}

	public static int compare(final Date a, final Date b) {
		return compareDates(a, b);
	}

	public static boolean isSameMonth(final Date a, final Date b) {
		// Only year and month are compared, so any two days of the same month match.
		return formatDate(a, "yyyyMM").equals(formatDate(b, "yyyyMM"));
	}

	/** The 42 days of the Sunday-first 6 x 7 grid that shows the month of the given first day. */
	public static Date[] getMonthDates(final Date firstOfMonth) {
		Calendar cal = Calendar.getInstance();
		// Starting from midnight makes every grid cell a midnight date.
		cal.setTime(startOfDay(firstOfMonth));
		cal.set(Calendar.DATE, 1);
		// Moves back DAY_OF_WEEK - 1 days to the Sunday on or before the 1st: a 1st on Wednesday
		// (4) steps back 3 days, and a 1st on Sunday (1) stays put.
		cal.add(Calendar.DATE, 1 - cal.get(Calendar.DAY_OF_WEEK));
		// Six weeks are always enough: a 31-day month whose 1st is a Saturday reaches into the
		// sixth row.
		Date[] dates = new Date[42];
		for (int i = 0; i < dates.length; i++) {
			dates[i] = cal.getTime();
			cal.add(Calendar.DATE, 1);
		}
		return dates;
	}
}
