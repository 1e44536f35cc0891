/*
 * Mutable row of weight and fat value strings with their unit, a date key and label, and a checked
 * flag.
 */
package com.velvolix.android.lunalunalite.control.model;

import com.velvolix.android.lunalunalite.common.WeightUnit;

public final class DetailInfo {
    public WeightUnit weightUnit;
    public String dateKey;
    public String weightValue;
    public String fatValue;
    public String dateLabel;
    public boolean checked;

    public DetailInfo() {
        super();
    }
}
