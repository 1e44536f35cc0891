/*
 * Converts temperature and weight values between units, taking and returning the numbers as
 * strings. When the source and destination units are equal, the input string comes back unchanged;
 * otherwise it is parsed, converted and rounded half up to two decimals.
 */
package com.velvolix.android.lunalunalite.common;

import java.math.BigDecimal;

public final class UnitConverter {

	/**
	 * The BigDecimal is built from the float's exact binary value, so rounding works on that
	 * stored value.
	 */
	public static float roundToTwoDecimals(final float value) {
		BigDecimal bd = new BigDecimal(value);

		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);

		return bd.floatValue();
	}

	/**
	 * For example, 36.6 times 1.8 plus 32 gives about 97.88.
	 */
	public static float celsiusToFahrenheit(final float celsius) {
		float fah = celsius * 1.8F;

		fah = fah + 32F;

		return roundToTwoDecimals(fah);
	}

	public static float fahrenheitToCelsius(final float fahrenheit) {
		float cel = fahrenheit - 32F;

		cel = cel / 1.8F;

		return roundToTwoDecimals(cel);
	}

	public static String convertTemperature(final String value,
			final TemperatureUnit srcUnit, final TemperatureUnit dstUnit) {
		String dstVal = value;

		// Float.valueOf throws NumberFormatException for text that is not a number.
		if (!dstUnit.equals(srcUnit)) {
			if (TemperatureUnit.C.equals(dstUnit)) {
				dstVal = String
						.valueOf(fahrenheitToCelsius(Float.valueOf(value)));
			} else {
				dstVal = String
						.valueOf(celsiusToFahrenheit(Float.valueOf(value)));
			}
		}

		return dstVal;
	}

	public static String convertWeight(final String value,
			final WeightUnit srcUnit, final WeightUnit dstUnit) {
		String dstVal = value;

		if (!dstUnit.equals(srcUnit)) {
			// Converting to kilograms multiplies by 0.45359236, and the other branch multiplies by
			// 2.2046225, so 60 kg gives 132.27735, rounded to 132.28.
			if (WeightUnit.kg.equals(dstUnit)) {
				dstVal = String.valueOf(roundToTwoDecimals(Float
						.valueOf(value) * 0.45359236F));
			} else {
				dstVal = String.valueOf(roundToTwoDecimals(Float
						.valueOf(value) * 2.2046225F));
			}
		}

		return dstVal;
	}

}
