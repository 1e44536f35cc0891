package com.velvolix.android.lunalunalite.control.model;

import com.velvolix.android.lunalunalite.common.TemperatureUnit;

/**
 * All references start null, and enabled starts false.
 */
public final class ReportInfo {
    public String title;
    public String url;
    public TemperatureUnit info;
    public String text;
    public boolean enabled;

    public ReportInfo() {
        super();
    }
}
