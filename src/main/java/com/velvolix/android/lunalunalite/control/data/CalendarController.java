/*
 * Calendar-screen operations that go through the schedule store, the calendar store and the
 * preferences wrapper of the shared settings. Per-day values and calendar lists come from the
 * schedule store for a given config. Day items come from the calendar store. A CALENDAR
 * page-access flag is kept in preferences.
 */
package com.velvolix.android.lunalunalite.control.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.control.model.CycleRecord;
import com.velvolix.android.lunalunalite.model.base.TableConfig;

import java.util.Date;
import java.util.List;

public final class CalendarController extends BaseController {

    public CalendarController(Context context) {
        super(context);
    }

    /**
     * 获取日历中每天的值
     */
    public final int updateCalendar(Date date, TableConfig ct) {
        // The value -1 means no count was taken. It is returned without touching the database when
        // the config, its items or its state is null.
        int value = -1;
        if (ct != null && ct.getItems() != null && ct.getState() != null) {
            value = dataStore.getScheduleStore(getDatabase(), context).countOn(date, ct);
        }
        return value;
    }

    /**
     * 获取日历list
     */
    public final List getCalendarList(TableConfig ct) {
        return dataStore.getScheduleStore(getDatabase(), context).listFor(ct);
    }

    /**
     * 获取日历记录
     */
    public final boolean isPastPageLimit(Date date, int value) {
        // The calendar store is given a null database here, unlike in getDayItems.
        return dataStore.getCalendarStore(null, context).isPastPageLimit(date, value);
    }

    /**
     * 获取日历里的所有日期
     */
    public final CycleRecord[] getDayItems(Date[] markDays, List futureCycles) {
        SQLiteDatabase db = getDatabase();
        return dataStore.getCalendarStore(db, context).findSlots(markDays, futureCycles);
    }

    /**
     * 获取日历标识
     */
    public final boolean isCalendarFlagSet() {
        // Reports whether the CALENDAR page is marked as accessed; clearCalendarFlag is the method
        // that writes that mark.
        return dataStore.getPreferences(null, context).isPageAccessed("CALENDAR");
    }

    /**
     * 清除日历标识
     */
    public final void clearCalendarFlag() {
        SharedPreferences.Editor editor = getEditor();
        // The flag is stored only through the commit below.
        dataStore.getPreferences(editor, context).markPageAccessed("CALENDAR");
        editor.commit();
    }
}
