/*
 * Small string helpers: zero padding for 0 to 9 only (7 gives 07, while -3 and 12 stay as they
 * are), blank checks that treat null or whitespace-only text as blank, and fixed space padding on
 * both sides.
 */
package com.velvolix.android.lunalunalite.common;

public final class StringUtil {

	public static String formatTwoDigits(final int num) {
		String str = String.valueOf(num);

		if ((num >= 0) && (num <= 9)) {
			str = "0" + str;
		}

		return str;
	}

	public static boolean isBlank(final String str) {
		return ((str == null) || (str.trim().length() == 0));
	}

	public static boolean isNotBlank(final String str) {
		return !isBlank(str);
	}

	public static String padWithSpaces(final String src) {
		return "              " + src + "              ";
	}

}
