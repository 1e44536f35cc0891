/*
 * Mutable Model holding start, end and ovulation Dates with average, longest and shortest cycle
 * counts, all starting as null or zero.
 */
package com.velvolix.android.lunalunalite.model;

import com.velvolix.android.lunalunalite.model.base.Model;

import java.util.Date;

public final class ScheduleRecord extends Model {
    public Date startDate = null;
    public Date endDate= null;
    public Date ovulationDate= null;
    public int averageCycle = 0;
    public int longestCycle= 0;
    public int shortestCycle = 0;
}
