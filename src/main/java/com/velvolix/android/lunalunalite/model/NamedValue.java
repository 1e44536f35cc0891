package com.velvolix.android.lunalunalite.model;

import com.velvolix.android.lunalunalite.model.base.Model;

public final class NamedValue extends Model {
    public String name;
    public String value;
    /**
     * The no-argument form leaves both name and value null.
     */
    public NamedValue() {}
    public NamedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
