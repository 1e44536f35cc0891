/*
 * Mutable row pairing a date label and key with a temperature value string, its unit and a checked
 * flag.
 */
package com.velvolix.android.lunalunalite.control.model;

import com.velvolix.android.lunalunalite.common.TemperatureUnit;

public final class ReportInfo {
    public String dateLabel;
    public String dateKey;
    public TemperatureUnit temperatureUnit;
    public String temperatureValue;
    public boolean checked;

    public ReportInfo() {
        super();
    }
}
