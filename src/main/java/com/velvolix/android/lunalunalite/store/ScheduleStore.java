/*
 * Contract over TableConfig schedules: counts relative to a Date for a given table, a current
 * table set with or without a length, a stored ScheduleRecord, per-table lists, and a Timeline
 * built from a start date and length.
 */
package com.velvolix.android.lunalunalite.store;

import com.velvolix.android.lunalunalite.model.ScheduleRecord;
import com.velvolix.android.lunalunalite.model.Timeline;
import com.velvolix.android.lunalunalite.model.base.TableConfig;

import java.util.Date;
import java.util.List;

public interface ScheduleStore {

    int countAfter(Date date, TableConfig table);
    
    int countBefore(Date date, TableConfig table);
    
    int countOn(Date date, TableConfig table);
    
    int countUntil(Date date, TableConfig table);

    TableConfig getCurrent();
    
    ScheduleRecord getRecord();
    
    Timeline getTimeline(Date startDate, int length, TableConfig table);
    
    List listByOwner(TableConfig table);
    
    List listFor(TableConfig table);

    void setCurrent(TableConfig table);
    
    void setCurrentAt(TableConfig table, int length);
    
    void setRecord(ScheduleRecord rec);
}
