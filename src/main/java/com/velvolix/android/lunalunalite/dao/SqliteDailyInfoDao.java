/*
 * Reads and writes the CalendarDailyInfo table through the database held in BaseDao, passing every
 * value as a bound parameter. Dates are compared as strings, so range queries follow calendar
 * order only when all dates share one fixed-width format. getSummaries instead reads the
 * Temperature, Weight and FatPercent tables and returns one LoginInfo per date rather than Option
 * objects.
 */
package com.velvolix.android.lunalunalite.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.api.dao.DailyInfoDao;
import com.velvolix.android.lunalunalite.api.dao.factory.BaseDao;
import com.velvolix.android.lunalunalite.model.LoginInfo;
import com.velvolix.android.lunalunalite.model.Option;

import java.util.ArrayList;
import java.util.List;

/**
 * Each CalendarDailyInfo row maps to an Option. The date holds dailyInfo_date and sex holds
 * dailyInfo_sex.
 */
public final class SqliteDailyInfoDao extends BaseDao implements DailyInfoDao {
    public SqliteDailyInfoDao(SQLiteDatabase database, Context ctx) {
        super(database, ctx);
    }

    /**
     * Columns are looked up by name, so any query feeding this method must select dailyInfo_date
     * and dailyInfo_sex; getColumnIndex gives -1 for a column that is absent.
     */
    private final static void bindCursor(Cursor cursor, Option info) {
        info.date = cursor.getString(cursor.getColumnIndex("dailyInfo_date"));
        info.sex = cursor.getString(cursor.getColumnIndex("dailyInfo_sex"));
    }

    @Override
    public final Option findByDate(String date) {
        // Stays null when no row has that date; if several rows match, only the first the cursor
        // returns is read.
        Option result = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select dailyInfo_date, dailyInfo_sex from CalendarDailyInfo where dailyInfo_date = ?",
                    new String[]{date});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = new Option();
                    bindCursor(cursor, result);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public final List findBetween(String start, String end) {
        // Becomes an empty list when no row matches; it stays null only if rawQuery returns null.
        List result = null;
        Cursor cursor = null;
        try {
            // between is inclusive at both ends, and when start sorts after end no row matches.
            cursor = database.rawQuery("select dailyInfo_date, dailyInfo_sex from CalendarDailyInfo where dailyInfo_date between ? and ?  order by dailyInfo_date asc",
                    new String[]{start, end});
            if (cursor != null) {
                result = new ArrayList();
                Option option = null;
                while (cursor.moveToNext()) {
                    option = new Option();
                    bindCursor(cursor, option);
                    result.add(option);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public final void insert(Option info) {
        // Nothing here checks for an existing row on that date, and deleteByDate removes every row
        // with the date.
        database.execSQL("insert into CalendarDailyInfo ( dailyInfo_date, dailyInfo_sex) values(?, ?)",
                new Object[]{info.date, info.sex});
    }

    @Override
    public final List getSummaries(String start, String end) {
        List result = null;
        Cursor cursor = null;
        // UNION stacks rows from the three tables, with NULL in the columns each table lacks, and
        // GROUP BY date with MAX keeps the non-null value per column. For example, a Temperature
        // row and a Weight row on the same date merge into one summary with temperature and weight
        // set and fatPercent null. UNION also drops rows that are identical in every column.
        try {
            // Merges temperature, weight and fat percentage per date into one row
            cursor = database.rawQuery(" SELECT date, MAX(tempe_value) AS tempe_value, MAX(weight_value) AS weight_value, MAX(fatPer_value) AS fat_value FROM (SELECT tempe_date AS date, tempe_value, NULL AS weight_value, NULL AS fatPer_value FROM Temperature UNION SELECT weight_date AS date, NULL AS tempe_value, weight_value, NULL AS fatPer_value FROM Weight UNION SELECT fatPer_date AS date, NULL AS tempe_value, NULL AS weight_value, fatPer_value FROM FatPercent) TEMP WHERE date BETWEEN ? AND ?  GROUP BY date ORDER BY date ASC",
                    new String[]{start, end});
            if (cursor != null) {
                result = new ArrayList();
                LoginInfo summary = null;
                while (cursor.moveToNext()) {
                    summary = new LoginInfo();
                    // Values are read as strings.
                    summary.date = cursor.getString(cursor.getColumnIndex("date"));
                    // A date with no row in one of the tables gives null for that field.
                    summary.temperature = cursor.getString(cursor.getColumnIndex("tempe_value"));
                    summary.weight = cursor.getString(cursor.getColumnIndex("weight_value"));
                    summary.fatPercent = cursor.getString(cursor.getColumnIndex("fat_value"));
                    result.add(summary);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public final void deleteByDate(String date) {
        // Removes every row with that date, not just one.
        database.execSQL("delete from CalendarDailyInfo where dailyInfo_date = ?", new Object[]{date});
    }

}
