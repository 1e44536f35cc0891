package com.velvolix.android.lunalunalite.model;

import com.velvolix.android.lunalunalite.common.TemperatureUnit;
import com.velvolix.android.lunalunalite.model.base.Model;

public final class TypedItem extends Model {
    public String name;
    public TemperatureUnit category;
    public String label;

    public TypedItem() {
    }

    public TypedItem(String name, TemperatureUnit category, String label) {
        this.name = name;
        this.label = label;
        this.category = category;
    }

    public TypedItem(String name, String category, String label) {
        this.name = name;
        this.label = label;
        // Only an exact match with F's toString gives F, and any other text gives C. A null
        // category throws NullPointerException.
        if (category.equals(TemperatureUnit.F.toString())) {
            this.category = TemperatureUnit.F;
        } else {
            this.category = TemperatureUnit.C;
        }
    }
}
