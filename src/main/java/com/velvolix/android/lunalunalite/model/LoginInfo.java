package com.velvolix.android.lunalunalite.model;

import com.velvolix.android.lunalunalite.model.base.Model;

/**
 * Plain holder with public fields. All four strings start as null.
 */
public final class LoginInfo extends Model {
    public String code;
    public String title;
    public String subtitle;
    public String note;
}
