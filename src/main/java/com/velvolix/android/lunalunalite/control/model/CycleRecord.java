package com.velvolix.android.lunalunalite.control.model;

import java.util.Date;

/**
 * Icon and colour ids start at 0, meaning none. date is null and sexIcon is 0 until assigned.
 */
public final class CycleRecord {
    public Date date;
    public int cycleIcon = 0;
    public int recordIcon = 0;
    public int slimColor = 0;
    public int fertileColor = 0;

    public int sexIcon;

    public CycleRecord() {
        super();
    }
}
