package com.velvolix.android.lunalunalite.model;

import com.velvolix.android.lunalunalite.common.WeightUnit;
import com.velvolix.android.lunalunalite.model.base.Model;

public final class TypedOption extends Model {
    public String date;
    public WeightUnit unit;
    public String value;

    public TypedOption() {
    }

    public TypedOption(String date, WeightUnit unit, String value) {
        this.date = date;
        this.value = value;
        this.unit = unit;
    }

    public TypedOption(String date, String unit, String value) {
        this.date = date;
        this.value = value;
        // Only an exact match with kg's toString gives kg, and any other text gives lb. A null
        // unit throws NullPointerException.
        if (unit.equals(WeightUnit.kg.toString())) {
            this.unit = WeightUnit.kg;
        } else {
            this.unit = WeightUnit.lb;
        }
    }
}
