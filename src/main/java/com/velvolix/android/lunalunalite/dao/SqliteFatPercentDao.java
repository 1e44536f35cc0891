/*
 * Stores body fat entries in the FatPercent table as date and value pairs and returns them as
 * NamedValue objects. Lookups read both columns as text and build each NamedValue from the date
 * and the value, while insert writes the object's date and value fields as given.
 */
package com.velvolix.android.lunalunalite.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.api.dao.FatPercentDao;
import com.velvolix.android.lunalunalite.api.dao.factory.BaseDao;
import com.velvolix.android.lunalunalite.model.NamedValue;
import com.velvolix.android.lunalunalite.common.StringUtil;

import java.util.ArrayList;
import java.util.List;

public final class SqliteFatPercentDao extends BaseDao implements FatPercentDao {
    public SqliteFatPercentDao(SQLiteDatabase database, Context ctx) {
        super(database, ctx);
    }

    @Override
    public final NamedValue findByDate(String date) {
        // null when no row has that date; with several rows for one date, only the first the
        // cursor returns is used.
        NamedValue result = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select fatPer_date, fatPer_value from FatPercent where fatPer_date = ?",
                    new String[]{date});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String name = cursor.getString(cursor.getColumnIndex("fatPer_date"));
                    String value = cursor.getString(cursor.getColumnIndex("fatPer_value"));
                    result = new NamedValue(name, value);
                }
            }
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public final List findBetween(String start, String end) {
        // Created before the query, so callers get an empty list rather than null when no row
        // matches or rawQuery returns null.
        List result = new ArrayList();
        Cursor cursor = null;
        try {
            // Without both bounds, all rows are returned
            if (StringUtil.isNotBlank(start) && StringUtil.isNotBlank(end)) {
                // Both bounds are inclusive and compared as text, so the range follows calendar
                // order only when all dates share one fixed-width format.
                cursor = database.rawQuery("select fatPer_date, fatPer_value from FatPercent where fatPer_date >= ? and fatPer_date<= ? order by fatPer_date",
                        new String[]{start, end});
            } else {
                // An empty argument array is passed because this query has no placeholders.
                cursor = database.rawQuery("select fatPer_date, fatPer_value from FatPercent order by fatPer_date",
                        new String[0]);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("fatPer_date"));
                    String value = cursor.getString(cursor.getColumnIndex("fatPer_value"));
                    result.add(new NamedValue(name, value));
                }
            }
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public final void insert(NamedValue fatPercent) {
        // Nothing here checks for an existing row on that date; findByDate then reads only the
        // first match.
        database.execSQL("insert into FatPercent (fatPer_date,fatPer_value) values(?, ?)",
                new Object[]{fatPercent.date, fatPercent.value});
    }

    @Override
    public final void deleteByDate(String date) {
        // Deletes every row with that date.
        database.execSQL("delete from FatPercent where fatPer_date = ?", new Object[]{date});
    }
}
