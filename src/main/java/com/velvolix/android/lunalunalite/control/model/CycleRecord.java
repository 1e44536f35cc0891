package com.velvolix.android.lunalunalite.control.model;

import java.util.Date;

/**
 * Counts start at 0. date is null and lengthDays is 0 until assigned.
 */
public final class CycleRecord {
    public Date date;
    public int cycleDays = 0;
    public int periodDays = 0;
    public int ovulationDay = 0;
    public int ovulationOffset = 0;

    public int lengthDays;

    public CycleRecord() {
        super();
    }
}
