/*
 * Temperature units with allowed value ranges, 90 to 107 for Fahrenheit and 32 to 42 for Celsius,
 * passed to the constructor as minimum then maximum, plus each unit's degree symbol.
 */
package com.velvolix.android.lunalunalite.common;

public enum TemperatureUnit {
	F(90F, 107F), C(32F, 42F);

	private float maxValue;
	private float minValue;

	private TemperatureUnit(final float minValue, final float maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public final String getSymbol() {
		return toString().equals(TemperatureUnit.C.toString()) ? "\u2103"
				: "\u2109";
	}

	public final float getMaxValue() {
		return maxValue;
	}

	public final float getMinValue() {
		return minValue;
	}

}
