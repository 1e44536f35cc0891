/*
 * Maps small integer codes to localized strings and formats dates for display, all through one
 * shared Application held by a lazily created singleton. Callers get the object with getInstance,
 * and setApplication must run after the first getInstance call because it writes into the existing
 * instance; every lookup and format method then reads its strings from that Application. The
 * lookup methods share one pattern: a switch picks a string resource for the code, and any code
 * outside the handled cases returns an empty string. The date methods fill placeholder letters in
 * a format string from resources, or put dashes there when the date is null.
 */
package com.velvolix.android.lunalunalite.common;

import android.app.Application;

import com.jingqi.dayima.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class AppHelper {
	/**
	 * Created on the first getInstance call and reused afterwards; setApplication reads it
	 * directly, so it is null until getInstance has run once.
	 */
	protected static AppHelper instance = null;

	/**
	 * Source of every string this class returns; it stays null until setApplication is called, so
	 * no lookup or format method can be used before then.
	 */
	public Application application;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private AppHelper() {
	}

	/**
	 * Returns the one shared instance, building it on first use; later calls return the same
	 * object.
	 */
	public static AppHelper getInstance() {
		if (instance == null) {
			instance = new AppHelper();
		}

		return instance;
	}

	/**
	 * Static, but it stores the Application on the current instance rather than in a static field,
	 * so getInstance must be called beforehand.
	 */
	public static void setApplication(final Application application) {
		instance.application = application;
	}

	/**
	 * Resolves diet detail text for codes 0 to 4; any other code, such as 5 or -1, leaves the
	 * initial empty string in place.
	 */
	public final String getDietDetail(final int type) {
		// Empty default returned when no case matches.
		String detail = "";

		switch (type) {
		case 0:
			detail = application.getString(R.string.index_diet_detail_0);
			break;
		case 1:
			detail = application.getString(R.string.index_diet_detail_1);
			break;
		case 2:
			detail = application.getString(R.string.index_diet_detail_2);
			break;
		case 3:
			detail = application.getString(R.string.index_diet_detail_3);
			break;
		case 4:
			detail = application.getString(R.string.index_diet_detail_4);
			break;
		}

		return detail;
	}

	/**
	 * Uses the same 0 to 4 codes as getDietDetail, so a code that has a detail string also has a
	 * name.
	 */
	public final String getDietName(final int type) {
		String name = "";

		switch (type) {
		case 0:
			name = application.getString(R.string.index_diet_0);
			break;
		case 1:
			name = application.getString(R.string.index_diet_1);
			break;
		case 2:
			name = application.getString(R.string.index_diet_2);
			break;
		case 3:
			name = application.getString(R.string.index_diet_3);
			break;
		case 4:
			name = application.getString(R.string.index_diet_4);
			break;
		}

		return name;
	}

	/**
	 * Codes 0 to 3 select the low, middle, slightly-high and high strings and -1 selects the
	 * unknown string; for example 2 yields the slightly-high text, while 4 or -2 yield an empty
	 * string.
	 */
	public final String getLevelText(final int levelValue) {
		String levelText = "";

		switch (levelValue) {
		case 0:
			levelText = application.getString(R.string.str_low);
			break;
		case 1:
			levelText = application.getString(R.string.str_middle);
			break;
		case 2:
			levelText = application.getString(R.string.str_slightly_high);
			break;
		case 3:
			levelText = application.getString(R.string.str_high);
			break;
		case -1:
			levelText = application.getString(R.string.str_unknow);
			break;
		}

		return levelText;
	}

	/**
	 * Skin names for codes 0 to 4; any other code returns an empty string.
	 */
	public final String getSkinName(final int type) {
		String name = "";

		switch (type) {
		case 0:
			name = application.getString(R.string.index_skin_0);
			break;
		case 1:
			name = application.getString(R.string.index_skin_1);
			break;
		case 2:
			name = application.getString(R.string.index_skin_2);
			break;
		case 3:
			name = application.getString(R.string.index_skin_3);
			break;
		case 4:
			name = application.getString(R.string.index_skin_4);
			break;
		}

		return name;
	}

	/**
	 * Detail counterpart of getSkinName over the same 0 to 4 codes.
	 */
	public final String getSkinDetail(final int type) {
		String detail = "";

		switch (type) {
		case 0:
			detail = application.getString(R.string.index_skin_detail_0);
			break;
		case 1:
			detail = application.getString(R.string.index_skin_detail_1);
			break;
		case 2:
			detail = application.getString(R.string.index_skin_detail_2);
			break;
		case 3:
			detail = application.getString(R.string.index_skin_detail_3);
			break;
		case 4:
			detail = application.getString(R.string.index_skin_detail_4);
			break;
		}

		return detail;
	}

	/**
	 * Name lookup for codes 0 to 4 only; any other code returns an empty string.
	 */
	public final String getSofyName(final int type) {
		String name = "";

		switch (type) {
		case 0:
			name = application.getString(R.string.index_sofy_0);
			break;
		case 1:
			name = application.getString(R.string.index_sofy_1);
			break;
		case 2:
			name = application.getString(R.string.index_sofy_2);
			break;
		case 3:
			name = application.getString(R.string.index_sofy_3);
			break;
		case 4:
			name = application.getString(R.string.index_sofy_4);
			break;
		}

		return name;
	}

	/**
	 * Covers codes 0 to 28, a wider range than the diet, skin and sofy lookups; 29 or any negative
	 * code returns an empty string.
	 */
	public final String getBeautyName(final int type) {
		String name = "";

		switch (type) {
		case 0:
			name = application.getString(R.string.index_beauty_0);
			break;
		case 1:
			name = application.getString(R.string.index_beauty_1);
			break;
		case 2:
			name = application.getString(R.string.index_beauty_2);
			break;
		case 3:
			name = application.getString(R.string.index_beauty_3);
			break;
		case 4:
			name = application.getString(R.string.index_beauty_4);
			break;
		case 5:
			name = application.getString(R.string.index_beauty_5);
			break;
		case 6:
			name = application.getString(R.string.index_beauty_6);
			break;
		case 7:
			name = application.getString(R.string.index_beauty_7);
			break;
		case 8:
			name = application.getString(R.string.index_beauty_8);
			break;
		case 9:
			name = application.getString(R.string.index_beauty_9);
			break;
		case 10:
			name = application.getString(R.string.index_beauty_10);
			break;
		case 11:
			name = application.getString(R.string.index_beauty_11);
			break;
		case 12:
			name = application.getString(R.string.index_beauty_12);
			break;
		case 13:
			name = application.getString(R.string.index_beauty_13);
			break;
		case 14:
			name = application.getString(R.string.index_beauty_14);
			break;
		case 15:
			name = application.getString(R.string.index_beauty_15);
			break;
		case 16:
			name = application.getString(R.string.index_beauty_16);
			break;
		case 17:
			name = application.getString(R.string.index_beauty_17);
			break;
		case 18:
			name = application.getString(R.string.index_beauty_18);
			break;
		case 19:
			name = application.getString(R.string.index_beauty_19);
			break;
		case 20:
			name = application.getString(R.string.index_beauty_20);
			break;
		case 21:
			name = application.getString(R.string.index_beauty_21);
			break;
		case 22:
			name = application.getString(R.string.index_beauty_22);
			break;
		case 23:
			name = application.getString(R.string.index_beauty_23);
			break;
		case 24:
			name = application.getString(R.string.index_beauty_24);
			break;
		case 25:
			name = application.getString(R.string.index_beauty_25);
			break;
		case 26:
			name = application.getString(R.string.index_beauty_26);
			break;
		case 27:
			name = application.getString(R.string.index_beauty_27);
			break;
		case 28:
			name = application.getString(R.string.index_beauty_28);
			break;
		}

		return name;
	}

	/**
	 * Detail counterpart of getBeautyName with the same 0 to 28 codes, so one code can fill both a
	 * title and its description.
	 */
	public final String getBeautyDetail(final int type) {
		String detail = "";

		switch (type) {
		case 0:
			detail = application.getString(R.string.index_beauty_detail_0);
			break;
		case 1:
			detail = application.getString(R.string.index_beauty_detail_1);
			break;
		case 2:
			detail = application.getString(R.string.index_beauty_detail_2);
			break;
		case 3:
			detail = application.getString(R.string.index_beauty_detail_3);
			break;
		case 4:
			detail = application.getString(R.string.index_beauty_detail_4);
			break;
		case 5:
			detail = application.getString(R.string.index_beauty_detail_5);
			break;
		case 6:
			detail = application.getString(R.string.index_beauty_detail_6);
			break;
		case 7:
			detail = application.getString(R.string.index_beauty_detail_7);
			break;
		case 8:
			detail = application.getString(R.string.index_beauty_detail_8);
			break;
		case 9:
			detail = application.getString(R.string.index_beauty_detail_9);
			break;
		case 10:
			detail = application.getString(R.string.index_beauty_detail_10);
			break;
		case 11:
			detail = application.getString(R.string.index_beauty_detail_11);
			break;
		case 12:
			detail = application.getString(R.string.index_beauty_detail_12);
			break;
		case 13:
			detail = application.getString(R.string.index_beauty_detail_13);
			break;
		case 14:
			detail = application.getString(R.string.index_beauty_detail_14);
			break;
		case 15:
			detail = application.getString(R.string.index_beauty_detail_15);
			break;
		case 16:
			detail = application.getString(R.string.index_beauty_detail_16);
			break;
		case 17:
			detail = application.getString(R.string.index_beauty_detail_17);
			break;
		case 18:
			detail = application.getString(R.string.index_beauty_detail_18);
			break;
		case 19:
			detail = application.getString(R.string.index_beauty_detail_19);
			break;
		case 20:
			detail = application.getString(R.string.index_beauty_detail_20);
			break;
		case 21:
			detail = application.getString(R.string.index_beauty_detail_21);
			break;
		case 22:
			detail = application.getString(R.string.index_beauty_detail_22);
			break;
		case 23:
			detail = application.getString(R.string.index_beauty_detail_23);
			break;
		case 24:
			detail = application.getString(R.string.index_beauty_detail_24);
			break;
		case 25:
			detail = application.getString(R.string.index_beauty_detail_25);
			break;
		case 26:
			detail = application.getString(R.string.index_beauty_detail_26);
			break;
		case 27:
			detail = application.getString(R.string.index_beauty_detail_27);
			break;
		case 28:
			detail = application.getString(R.string.index_beauty_detail_28);
			break;
		}

		return detail;
	}

	/**
	 * Body names for codes 0 to 28; outside that range the result is an empty string.
	 */
	public final String getBodyName(final int type) {
		String name = "";

		switch (type) {
		case 0:
			name = application.getString(R.string.index_body_0);
			break;
		case 1:
			name = application.getString(R.string.index_body_1);
			break;
		case 2:
			name = application.getString(R.string.index_body_2);
			break;
		case 3:
			name = application.getString(R.string.index_body_3);
			break;
		case 4:
			name = application.getString(R.string.index_body_4);
			break;
		case 5:
			name = application.getString(R.string.index_body_5);
			break;
		case 6:
			name = application.getString(R.string.index_body_6);
			break;
		case 7:
			name = application.getString(R.string.index_body_7);
			break;
		case 8:
			name = application.getString(R.string.index_body_8);
			break;
		case 9:
			name = application.getString(R.string.index_body_9);
			break;
		case 10:
			name = application.getString(R.string.index_body_10);
			break;
		case 11:
			name = application.getString(R.string.index_body_11);
			break;
		case 12:
			name = application.getString(R.string.index_body_12);
			break;
		case 13:
			name = application.getString(R.string.index_body_13);
			break;
		case 14:
			name = application.getString(R.string.index_body_14);
			break;
		case 15:
			name = application.getString(R.string.index_body_15);
			break;
		case 16:
			name = application.getString(R.string.index_body_16);
			break;
		case 17:
			name = application.getString(R.string.index_body_17);
			break;
		case 18:
			name = application.getString(R.string.index_body_18);
			break;
		case 19:
			name = application.getString(R.string.index_body_19);
			break;
		case 20:
			name = application.getString(R.string.index_body_20);
			break;
		case 21:
			name = application.getString(R.string.index_body_21);
			break;
		case 22:
			name = application.getString(R.string.index_body_22);
			break;
		case 23:
			name = application.getString(R.string.index_body_23);
			break;
		case 24:
			name = application.getString(R.string.index_body_24);
			break;
		case 25:
			name = application.getString(R.string.index_body_25);
			break;
		case 26:
			name = application.getString(R.string.index_body_26);
			break;
		case 27:
			name = application.getString(R.string.index_body_27);
			break;
		case 28:
			name = application.getString(R.string.index_body_28);
			break;
		}

		return name;
	}

	/**
	 * Detail text for the same 0 to 28 body codes as getBodyName.
	 */
	public final String getBodyDetail(final int type) {
		String detail = "";

		switch (type) {
		case 0:
			detail = application.getString(R.string.index_body_detail_0);
			break;
		case 1:
			detail = application.getString(R.string.index_body_detail_1);
			break;
		case 2:
			detail = application.getString(R.string.index_body_detail_2);
			break;
		case 3:
			detail = application.getString(R.string.index_body_detail_3);
			break;
		case 4:
			detail = application.getString(R.string.index_body_detail_4);
			break;
		case 5:
			detail = application.getString(R.string.index_body_detail_5);
			break;
		case 6:
			detail = application.getString(R.string.index_body_detail_6);
			break;
		case 7:
			detail = application.getString(R.string.index_body_detail_7);
			break;
		case 8:
			detail = application.getString(R.string.index_body_detail_8);
			break;
		case 9:
			detail = application.getString(R.string.index_body_detail_9);
			break;
		case 10:
			detail = application.getString(R.string.index_body_detail_10);
			break;
		case 11:
			detail = application.getString(R.string.index_body_detail_11);
			break;
		case 12:
			detail = application.getString(R.string.index_body_detail_12);
			break;
		case 13:
			detail = application.getString(R.string.index_body_detail_13);
			break;
		case 14:
			detail = application.getString(R.string.index_body_detail_14);
			break;
		case 15:
			detail = application.getString(R.string.index_body_detail_15);
			break;
		case 16:
			detail = application.getString(R.string.index_body_detail_16);
			break;
		case 17:
			detail = application.getString(R.string.index_body_detail_17);
			break;
		case 18:
			detail = application.getString(R.string.index_body_detail_18);
			break;
		case 19:
			detail = application.getString(R.string.index_body_detail_19);
			break;
		case 20:
			detail = application.getString(R.string.index_body_detail_20);
			break;
		case 21:
			detail = application.getString(R.string.index_body_detail_21);
			break;
		case 22:
			detail = application.getString(R.string.index_body_detail_22);
			break;
		case 23:
			detail = application.getString(R.string.index_body_detail_23);
			break;
		case 24:
			detail = application.getString(R.string.index_body_detail_24);
			break;
		case 25:
			detail = application.getString(R.string.index_body_detail_25);
			break;
		case 26:
			detail = application.getString(R.string.index_body_detail_26);
			break;
		case 27:
			detail = application.getString(R.string.index_body_detail_27);
			break;
		case 28:
			detail = application.getString(R.string.index_body_detail_28);
			break;
		}

		return detail;
	}

	/**
	 * Builds a weekday label wrapped in full-width parentheses, choosing the text by the key's
	 * position in DateUtils.WEEKDAY_KEYS.
	 */
	public final String getWeekdayLabel(final String weekdayKey) {
		final StringBuilder labelSb = new StringBuilder();
		// Full-width opening parenthesis; the closing one is appended even when the key is not
		// found, which gives an empty pair.
		labelSb.append("\uff08");

		List<String> keyList = Arrays.asList(DateUtils.WEEKDAY_KEYS);
		// Ordered Sunday first; entry i here must match the key at index i of
		// DateUtils.WEEKDAY_KEYS, because the key's position picks the string.
		int[] labelKeys = new int[] { R.string.str_sun, R.string.str_mon,
				R.string.str_tue, R.string.str_wed, R.string.str_thu,
				R.string.str_fir, R.string.str_sat };

		// Yields -1 for a null or unknown key, and that case appends nothing instead of indexing
		// the array.
		int idx = keyList.indexOf(weekdayKey);
		labelSb.append((idx == -1) ? "" : application
				.getString(labelKeys[idx]));

		labelSb.append("\uff09");

		return labelSb.toString();
	}

	/**
	 * Fills the MM and DD placeholders of the month-day format from resources with zero-padded
	 * numbers.
	 */
	public final String formatMonthDay(final Date date) {
		String format = application.getString(R.string.str_md_fmt);
		String value = null;

		if (date == null) {
			// With no date, each single M and D becomes a dash, so a placeholder like MM turns
			// into two dashes and keeps its width.
			value = format.replaceAll("M", "-").replaceAll("D", "-");
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// Calendar months count from 0, so 1 is added; a date in March gives 2 + 1 = 3,
			// written as 03, and day 7 is written as 07.
			int month = (cal.get(Calendar.MONTH)) + 1;
			int day = cal.get(Calendar.DATE);

			// replaceAll takes regular expressions, but MM and DD contain no special characters,
			// so they match literally.
			value = format.replaceAll("MM", StringUtil.formatTwoDigits(month))
					.replaceAll("DD", StringUtil.formatTwoDigits(day));
		}

		return value;
	}

	/**
	 * Formats with the first optional pattern, and falls back to the default pattern from
	 * resources when none is passed or it is null or only whitespace.
	 */
	public final String formatDate(Date date, String... formatParams) {
		String format = null;

		// Any pattern after the first is ignored.
		if (formatParams != null && formatParams.length > 0) {
			format = formatParams[0];
		}

		if (StringUtil.isBlank(format)) {
			format = application.getString(R.string.str_default_ymdfmt);
		}

		return DateUtils.format(date, format);
	}

	/**
	 * Fills the DD placeholder of the day format from resources with the day of the month.
	 */
	public final String formatDay(Date date) {
		String format = application.getString(R.string.str_dd_fmt);
		String value = null;

		if (date == null) {
			// With no date, every D becomes a dash.
			value = format.replaceAll("D", "-");
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			int day = cal.get(Calendar.DATE);

			String strDay = String.valueOf(day);

			// Single-digit days get two leading spaces instead of a zero, so day 5 becomes "  5"
			// while day 12 stays "12".
			if (day < 10) {
				strDay = "  " + strDay;
			}

			value = format.replaceAll("DD", strDay);
		}

		return value;
	}
}
