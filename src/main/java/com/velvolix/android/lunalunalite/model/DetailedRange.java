/*
 * Extends DateRange with a predicted flag and an optional Timeline detail, and can copy the four
 * DateRange fields from another range.
 */
package com.velvolix.android.lunalunalite.model;

import com.velvolix.android.lunalunalite.common.DateUtils;

public final class DetailedRange extends DateRange {
    public boolean predicted = false;
    public Timeline detail;

    public DetailedRange() {
    }

    /**
     * Copies references, so the Date objects stay shared with src; predicted stays false and
     * detail stays null.
     */
    public DetailedRange(DateRange src) {
        this.start = src.start;
        this.end = src.end;
        this.ovulationDate = src.ovulationDate;
        this.cycleLength = src.cycleLength;
    }

    @Override
    public final String toString() {
        // Builds one comma-separated line of three formatted dates and the cycle length, then
        // detail's text only when detail is set; the comma before detail is written even when
        // detail is null.
        StringBuffer sb = new StringBuffer();
        sb.append(DateUtils.formatDate(start)).append(",");
        sb.append(DateUtils.formatDate(end)).append(",");
        sb.append(DateUtils.formatDate(ovulationDate)).append(",");
        sb.append(cycleLength).append(",");
        if (detail != null) {
            sb.append(detail.toString());
        }
        sb.append("\n");
        return sb.toString();
    }
}
