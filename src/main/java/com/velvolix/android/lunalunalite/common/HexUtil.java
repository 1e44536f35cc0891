package com.velvolix.android.lunalunalite.common;

public final class HexUtil {

	/**
	 * Uses only the low 8 bits and gives lowercase output. For example, 0x1AB gives "ab".
	 */
	public static String toHex(final int i) {
		final char c1 = Character.forDigit((i >> 4) & 0xf, 16);
		final char c2 = Character.forDigit(i & 0xf, 16);
		final char[] result = { c1, c2 };

		return new String(result);
	}

}
