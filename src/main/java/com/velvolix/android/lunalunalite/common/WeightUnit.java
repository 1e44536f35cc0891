/*
 * Weight units with allowed ranges, 30 to 200 for kg and 66 to 440 for lb, set as minimum then
 * maximum; each unit's label is its own constant name.
 */
package com.velvolix.android.lunalunalite.common;

public enum WeightUnit {

	kg(30F, 200F), lb(66F, 440F);

	private float maxValue;
	private float minValue;

	private WeightUnit(final float minValue, final float maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public final String getLabel() {
		return toString();
	}

	public final float getMaxValue() {
		return maxValue;
	}

	public final float getMinValue() {
		return minValue;
	}

}
