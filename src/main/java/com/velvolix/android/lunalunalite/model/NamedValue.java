package com.velvolix.android.lunalunalite.model;

import com.velvolix.android.lunalunalite.model.base.Model;

public final class NamedValue extends Model {
    public String date;
    public String value;
    /**
     * The no-argument form leaves both date and value null.
     */
    public NamedValue() {}
    public NamedValue(String date, String value) {
        this.date = date;
        this.value = value;
    }
}
