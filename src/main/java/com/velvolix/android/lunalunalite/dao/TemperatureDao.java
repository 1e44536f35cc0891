/*
 * Stores temperature readings in the Temperature table as a text date, value and unit, and reads
 * them back as TypedItem. Each read opens a cursor and closes it in a finally block. findByDate
 * returns the first match or null, and findBetween returns a list sorted by date that is empty
 * rather than null when nothing matches.
 */
package com.velvolix.android.lunalunalite.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.api.dao.NoteDao;
import com.velvolix.android.lunalunalite.api.dao.factory.BaseDao;
import com.velvolix.android.lunalunalite.model.TypedItem;

import java.util.ArrayList;
import java.util.List;

public final class TemperatureDao extends BaseDao implements NoteDao {
    public TemperatureDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    @Override
    public final void deleteAll() {
        // Removes every reading.
        this.database.execSQL("delete from Temperature");
    }

    @Override
    public final TypedItem findByDate(String date) {
        TypedItem typedItem = null;
        Cursor cursor = null;
        try {
            // Only the first row for the date is used; if insert was called twice for one date,
            // which row comes first is up to SQLite.
            cursor = this.database.rawQuery("select tempe_date, tempe_value, tempe_unit from Temperature where tempe_date = ?", new String[]{date});
            if (cursor != null && cursor.moveToFirst()) {
                String tempeDate = cursor.getString(cursor.getColumnIndex("tempe_date"));
                String tempeValue = cursor.getString(cursor.getColumnIndex("tempe_value"));
                String tempeUnit = cursor.getString(cursor.getColumnIndex("tempe_unit"));
                // The arguments go in as date, unit, value, which is not the order of the selected
                // columns; keep this order when changing either side.
                typedItem = new TypedItem(tempeDate, tempeUnit, tempeValue);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return typedItem;
    }

    @Override
    public final void insert(TypedItem typedItem) {
        // No existing reading is checked for, so a second insert for the same date adds another
        // row; call deleteByDate first to replace one.
        this.database.execSQL("insert into Temperature (tempe_date, tempe_value, tempe_unit) values(?, ?, ?)", new Object[]{typedItem.date, typedItem.value, typedItem.unit});
    }

    @Override
    public final void deleteByDate(String date) {
        // Removes every reading stored under that exact date string.
        this.database.execSQL("delete from Temperature where tempe_date = ?", new Object[]{date});
    }

    @Override
    public final List findBetween(String startDate, String endDate) {
        Cursor cursor = null;
        List arrayList = new ArrayList();
        try {
            // Filters only when both bounds are non-blank; if either is blank, the whole table is
            // returned. Both bounds are inclusive and compared as text, so equal start and end
            // return just that day's readings.
            if (StringUtil.isNotBlank(startDate) && StringUtil.isNotBlank(endDate)) {
                cursor = this.database.rawQuery("select tempe_date, tempe_value, tempe_unit from Temperature where tempe_date >= ? and tempe_date<= ? order by tempe_date", new String[]{startDate, endDate});
            } else {
                cursor = this.database.rawQuery("select tempe_date, tempe_value, tempe_unit from Temperature order by tempe_date", new String[0]);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String tempeDate = cursor.getString(cursor.getColumnIndex("tempe_date"));
                    String tempeValue = cursor.getString(cursor.getColumnIndex("tempe_value"));
                    String tempeUnit = cursor.getString(cursor.getColumnIndex("tempe_unit"));
                    arrayList.add(new TypedItem(tempeDate, tempeUnit, tempeValue));
                }
                // Rows arrive in date order and keep that order in the list.
                return arrayList;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }
}
