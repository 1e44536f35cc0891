package com.velvolix.android.lunalunalite.control.model;

import com.velvolix.android.lunalunalite.common.WeightUnit;

/**
 * All references start null, and checked starts false.
 */
public final class DetailInfo {
    public WeightUnit status;
    public String name;
    public String address;
    public String phone;
    public String email;
    public boolean checked;

    public DetailInfo() {
        super();
    }
}
