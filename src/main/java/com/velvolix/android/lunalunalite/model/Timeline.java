/*
 * Mutable Model of sixteen ordered Date slots, first through sixteenth, whose toString formats
 * each slot through DateUtils and joins them in order.
 */
package com.velvolix.android.lunalunalite.model;

import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.model.base.Model;

import java.util.Date;

public final class Timeline extends Model {
    /**
     * Every slot starts null, and how a null slot prints is left to DateUtils.formatDate.
     */
    public Date first;
    public Date second;
    public Date third;
    public Date fourth;
    public Date fifth;
    public Date sixth;
    public Date seventh;
    public Date eighth;
    public Date ninth;
    public Date tenth;
    public Date eleventh;
    public Date twelfth;
    public Date thirteenth;
    public Date fourteenth;
    public Date fifteenth;
    public Date sixteenth;

    @Override
    public final String toString() {
        // Puts a single space between the sixteen formatted dates and none after the last;
        // DetailedRange.toString appends this text right before its closing newline, so the last
        // date ends that line.
        StringBuffer sb = new StringBuffer();
        sb.append(DateUtils.formatDate(first)).append(" ");
        sb.append(DateUtils.formatDate(second)).append(" ");
        sb.append(DateUtils.formatDate(third)).append(" ");
        sb.append(DateUtils.formatDate(fourth)).append(" ");
        sb.append(DateUtils.formatDate(fifth)).append(" ");
        sb.append(DateUtils.formatDate(sixth)).append(" ");
        sb.append(DateUtils.formatDate(seventh)).append(" ");
        sb.append(DateUtils.formatDate(eighth)).append(" ");
        sb.append(DateUtils.formatDate(ninth)).append(" ");
        sb.append(DateUtils.formatDate(tenth)).append(" ");
        sb.append(DateUtils.formatDate(eleventh)).append(" ");
        sb.append(DateUtils.formatDate(twelfth)).append(" ");
        sb.append(DateUtils.formatDate(thirteenth)).append(" ");
        sb.append(DateUtils.formatDate(fourteenth)).append(" ");
        sb.append(DateUtils.formatDate(fifteenth)).append(" ");
        sb.append(DateUtils.formatDate(sixteenth));
        return sb.toString();
    }
}
