/*
 * Mutable Model with a date string and sex text that defaults to "0".
 */
package com.velvolix.android.lunalunalite.model;

import com.velvolix.android.lunalunalite.model.base.Model;

public final class Option extends Model {
    public String date;
    public String sex = "0";
}
