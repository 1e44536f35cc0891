/*
 * Stores and looks up date ranges in the Period table, where each row has a start in period_date
 * and an optional end in period_date_end, both kept as text. Writes are single execSQL statements.
 * Every read opens a cursor, turns rows into DateRange by parsing the start and parsing the end
 * only when it is not blank, and closes the cursor in a finally block. The lookups differ only in
 * their where and order by clauses: each picks the range starting on, before, or on or before a
 * date, the one spanning it, the earliest, or the twelfth newest. Dates are compared as stored
 * text, so ordering follows the string form that callers pass in.
 */
package com.velvolix.android.lunalunalite.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.api.dao.TemperatureDao;
import com.velvolix.android.lunalunalite.api.dao.factory.BaseDao;
import com.velvolix.android.lunalunalite.model.DateRange;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no fields of its own, so each call reads or writes the table afresh through this.database.
 */
public final class PeriodDao extends BaseDao implements TemperatureDao {
    public PeriodDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    @Override
    public final void clear() {
        // No filter is applied, so the table is empty afterwards.
        this.database.execSQL("delete from Period");
    }

    @Override
    public final void deleteByDate(String date) {
        // Matches on the start only, by exact text, so every row sharing that start string is
        // removed together.
        this.database.execSQL("delete from Period where period_date = ?", new String[]{date});
    }

    @Override
    public final boolean exists(String date) {
        Cursor cursor = null;
        try {
            boolean found;
            // Only the row count matters here and the selected columns are never read; a null
            // cursor counts the same as no rows.
            cursor = this.database.rawQuery("select period_date,period_date_end from Period where period_date = ?", new String[]{date});
            if (cursor == null || cursor.getCount() <= 0) {
                found = false;
            } else {
                found = true;
            }
            return found;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public final List getAll() {
        // Oldest start first; the list is new on each call and empty when the table has no rows.
        return queryPeriods("order by period_date asc");
    }

    @Override
    public final List getAllOrdered() {
        // Same rows as getAll, newest start first.
        return queryPeriods("order by period_date desc");
    }

    @Override
    public final int count() {
        int count = 0;
        Cursor cursor = null;
        try {
            // Counts by fetching every row and taking the cursor size, so an empty table or a null
            // cursor gives 0.
            cursor = this.database.rawQuery("select period_date,period_date_end from Period ", new String[0]);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    // Appends the given clause (e.g. an order by) to the base select over Period.
    private List queryPeriods(String clause) {
        Cursor cursor = null;
        List arrayList = new ArrayList();
        try {
            // The clause is joined into the SQL text rather than bound, so it must be a fixed
            // fragment such as an order by; no selection arguments are passed.
            cursor = this.database.rawQuery("select period_date,period_date_end from Period " + clause, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    DateRange dateRange = new DateRange();
                    dateRange.start = DateUtils.parse(cursor.getString(cursor.getColumnIndex("period_date")));
                    String dateEnd = cursor.getString(cursor.getColumnIndex("period_date_end"));
                    // A null or blank end means the range is still open, and end is then left
                    // unassigned.
                    if (StringUtil.isNotBlank(dateEnd)) {
                        dateRange.end = DateUtils.parse(dateEnd);
                    }
                    arrayList.add(dateRange);
                }
                // The list is returned whether or not the cursor was null, so callers get an empty
                // list rather than null.
                return arrayList;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    @Override
    public final void saveRange(String startDate, String endDate) {
        // No existing row is checked first, so saving the same start twice gives two rows, and
        // findByDate then returns whichever one SQLite yields first. A blank or null endDate is
        // read back as a range with no end.
        this.database.execSQL("insert into Period (period_date,period_date_end) values (?,?)", new String[]{startDate, endDate});
    }

    @Override
    public final DateRange findByDate(String date) {
        DateRange dateRange = null;
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery("select period_date,period_date_end from Period where period_date = ?", new String[]{date});
            // Only the first matching row is mapped; null is returned when no row starts on the
            // date.
            if (cursor != null && cursor.moveToFirst()) {
                dateRange = new DateRange();
                dateRange.start = DateUtils.parse(cursor.getString(cursor.getColumnIndex("period_date")));
                String dateEnd = cursor.getString(cursor.getColumnIndex("period_date_end"));
                if (StringUtil.isNotBlank(dateEnd)) {
                    dateRange.end = DateUtils.parse(dateEnd);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dateRange;
    }

    @Override
    public final DateRange findOnOrBefore(String date) {
        DateRange dateRange = null;
        Cursor cursor = null;
        try {
            // Takes the latest range whose start is on or before the date. Example: with starts A
            // < B < C, a date between B and C returns B, a date equal to C returns C, and a date
            // before A returns null.
            cursor = this.database.rawQuery("select period_date,period_date_end from Period where period_date <= ? order by period_date desc ", new String[]{date});
            if (cursor != null && cursor.moveToFirst()) {
                dateRange = new DateRange();
                dateRange.start = DateUtils.parse(cursor.getString(cursor.getColumnIndex("period_date")));
                String dateEnd = cursor.getString(cursor.getColumnIndex("period_date_end"));
                if (StringUtil.isNotBlank(dateEnd)) {
                    dateRange.end = DateUtils.parse(dateEnd);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dateRange;
    }

    @Override
    public final DateRange findRunningOn(String date) {
        DateRange dateRange = null;
        Cursor cursor = null;
        try {
            // Finds a range already under way: it started strictly before the date and has a
            // non-empty end on or after it. A range starting on the date itself, or one with no
            // end, is not matched. There is no order by, so with overlapping ranges the row picked
            // is whichever SQLite returns first.
            cursor = this.database.rawQuery("select period_date,period_date_end from Period where period_date < ? and period_date_end !='' and period_date_end >= ? ", new String[]{date, date});
            if (cursor != null && cursor.moveToFirst()) {
                dateRange = new DateRange();
                dateRange.start = DateUtils.parse(cursor.getString(cursor.getColumnIndex("period_date")));
                String dateEnd = cursor.getString(cursor.getColumnIndex("period_date_end"));
                if (StringUtil.isNotBlank(dateEnd)) {
                    dateRange.end = DateUtils.parse(dateEnd);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dateRange;
    }

    @Override
    public final DateRange findTwelfthLatest() {
        DateRange dateRange = null;
        Cursor cursor = null;
        try {
            // The inner query keeps the 12 newest starts and the outer query puts them in
            // ascending order, so the first row is the twelfth newest. Example: with 15 rows the 3
            // oldest are passed over and the twelfth newest is returned; with 5 rows the oldest is
            // returned; with none, null.
            cursor = this.database.rawQuery("select * from (select period_date, period_date_end from Period order by period_date desc limit 12) order by period_date asc", new String[0]);
            if (cursor != null && cursor.moveToFirst()) {
                dateRange = new DateRange();
                dateRange.start = DateUtils.parse(cursor.getString(cursor.getColumnIndex("period_date")));
                String dateEnd = cursor.getString(cursor.getColumnIndex("period_date_end"));
                if (StringUtil.isNotBlank(dateEnd)) {
                    dateRange.end = DateUtils.parse(dateEnd);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dateRange;
    }

    @Override
    public final DateRange findEarliest() {
        DateRange dateRange = null;
        Cursor cursor = null;
        try {
            // Reads the whole table oldest first but maps only the first row.
            cursor = this.database.rawQuery("select period_date,period_date_end from Period order by period_date asc", new String[0]);
            if (cursor != null && cursor.moveToFirst()) {
                dateRange = new DateRange();
                dateRange.start = DateUtils.parse(cursor.getString(cursor.getColumnIndex("period_date")));
                String dateEnd = cursor.getString(cursor.getColumnIndex("period_date_end"));
                if (StringUtil.isNotBlank(dateEnd)) {
                    dateRange.end = DateUtils.parse(dateEnd);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dateRange;
    }

    @Override
    public final DateRange findBefore(String date) {
        DateRange dateRange = null;
        Cursor cursor = null;
        try {
            // Like findOnOrBefore but strictly before, so a range starting on the date is skipped
            // in favour of the one before it.
            cursor = this.database.rawQuery("select period_date,period_date_end from Period where period_date < ? order by period_date desc", new String[]{date});
            if (cursor != null && cursor.moveToFirst()) {
                dateRange = new DateRange();
                dateRange.start = DateUtils.parse(cursor.getString(cursor.getColumnIndex("period_date")));
                String dateEnd = cursor.getString(cursor.getColumnIndex("period_date_end"));
                if (StringUtil.isNotBlank(dateEnd)) {
                    dateRange.end = DateUtils.parse(dateEnd);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dateRange;
    }

    @Override
    public final DateRange findByEndDate(String endDate) {
        DateRange dateRange = null;
        Cursor cursor = null;
        try {
            // Matches the end column by exact text and maps the first match only.
            cursor = this.database.rawQuery("select period_date,period_date_end from Period where period_date_end = ?", new String[]{endDate});
            if (cursor != null && cursor.moveToFirst()) {
                dateRange = new DateRange();
                dateRange.start = DateUtils.parse(cursor.getString(cursor.getColumnIndex("period_date")));
                String dateEnd = cursor.getString(cursor.getColumnIndex("period_date_end"));
                if (StringUtil.isNotBlank(dateEnd)) {
                    dateRange.end = DateUtils.parse(dateEnd);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dateRange;
    }
}
