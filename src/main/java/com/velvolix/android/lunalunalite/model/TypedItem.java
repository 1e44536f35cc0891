package com.velvolix.android.lunalunalite.model;

import com.velvolix.android.lunalunalite.common.TemperatureUnit;
import com.velvolix.android.lunalunalite.model.base.Model;

public final class TypedItem extends Model {
    public String date;
    public TemperatureUnit unit;
    public String value;

    public TypedItem() {
    }

    public TypedItem(String date, TemperatureUnit unit, String value) {
        this.date = date;
        this.value = value;
        this.unit = unit;
    }

    public TypedItem(String date, String unit, String value) {
        this.date = date;
        this.value = value;
        // Only an exact match with F's toString gives F, and any other text gives C. A null
        // unit throws NullPointerException.
        if (unit.equals(TemperatureUnit.F.toString())) {
            this.unit = TemperatureUnit.F;
        } else {
            this.unit = TemperatureUnit.C;
        }
    }
}
