package com.velvolix.android.lunalunalite.model;

import com.velvolix.android.lunalunalite.model.base.Model;

public final class Option extends Model {
    public String key;
    /**
     * Starts as the string "0" rather than null.
     */
    public String value = "0";
}
