/*
 * Mutable Model with four strings: date, temperature, weight and fat percent.
 */
package com.velvolix.android.lunalunalite.model;

import com.velvolix.android.lunalunalite.model.base.Model;

public final class LoginInfo extends Model {
    public String fatPercent;
    public String date;
    public String temperature;
    public String weight;
}
