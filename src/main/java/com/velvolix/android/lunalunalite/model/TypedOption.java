package com.velvolix.android.lunalunalite.model;

import com.velvolix.android.lunalunalite.common.WeightUnit;
import com.velvolix.android.lunalunalite.model.base.Model;

public final class TypedOption extends Model {
    public String name;
    public WeightUnit level;
    public String label;

    public TypedOption() {
    }

    public TypedOption(String name, WeightUnit level, String label) {
        this.name = name;
        this.label = label;
        this.level = level;
    }

    public TypedOption(String name, String level, String label) {
        this.name = name;
        this.label = label;
        // Only an exact match with kg's toString gives kg, and any other text gives lb. A null
        // level throws NullPointerException.
        if (level.equals(WeightUnit.kg.toString())) {
            this.level = WeightUnit.kg;
        } else {
            this.level = WeightUnit.lb;
        }
    }
}
