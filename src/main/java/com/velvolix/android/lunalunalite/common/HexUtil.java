/*
 * Renders the low eight bits of an int as two lowercase hex digits; for example, 255 gives ff and
 * 0x1A3 gives a3.
 */
package com.velvolix.android.lunalunalite.common;

public final class HexUtil {

	public static String toHex(final int i) {
		final char high = Character.forDigit((i >> 4) & 0xf, 16);
		final char low = Character.forDigit(i & 0xf, 16);
		final char[] result = { high, low };

		return new String(result);
	}

}
