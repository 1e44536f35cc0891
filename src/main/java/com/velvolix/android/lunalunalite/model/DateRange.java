/*
 * Mutable Model carrying start, end and ovulation Dates with an int cycle length.
 */
package com.velvolix.android.lunalunalite.model;

import com.velvolix.android.lunalunalite.model.base.Model;

import java.util.Date;

public class DateRange extends Model {
    public Date start;
    public Date end;
    public Date ovulationDate;
    public int cycleLength;
}
