/*
 * Stores weight readings in the Weight table as a text date, value and unit, and reads them back
 * as TypedOption. Reads close their cursor in a finally block. findByDate gives the first match or
 * null, and findBetween gives a list sorted by date that is empty rather than null when nothing
 * matches.
 */
package com.velvolix.android.lunalunalite.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.api.dao.ReminderDao;
import com.velvolix.android.lunalunalite.api.dao.factory.BaseDao;
import com.velvolix.android.lunalunalite.model.TypedOption;

import java.util.ArrayList;
import java.util.List;

public final class WeightDao extends BaseDao implements ReminderDao {
    public WeightDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    @Override
    public final TypedOption findByDate(String date) {
        TypedOption typedOption = null;
        Cursor cursor = null;
        try {
            // Only the first row for the date is mapped; with duplicate dates, the one returned is
            // whichever SQLite yields first.
            cursor = this.database.rawQuery("select weight_date, weight_value, weight_unit from Weight where weight_date = ?", new String[]{date});
            if (cursor != null && cursor.moveToFirst()) {
                String weightDate = cursor.getString(cursor.getColumnIndex("weight_date"));
                String weightValue = cursor.getString(cursor.getColumnIndex("weight_value"));
                String weightUnit = cursor.getString(cursor.getColumnIndex("weight_unit"));
                // The constructor is called with date, unit, value, an order that differs from the
                // columns selected above; both sides must change together.
                typedOption = new TypedOption(weightDate, weightUnit, weightValue);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return typedOption;
    }

    @Override
    public final void insert(TypedOption typedOption) {
        // Adds a row without checking for an existing one, so two inserts for the same date leave
        // two weights; use deleteByDate first to replace a reading.
        this.database.execSQL("insert into Weight (weight_date, weight_value, weight_unit) values(?, ?, ?)", new Object[]{typedOption.date, typedOption.value, typedOption.unit});
    }

    @Override
    public final void deleteByDate(String date) {
        // Deletes every weight stored under that exact date string.
        this.database.execSQL("delete from Weight where weight_date = ?", new Object[]{date});
    }

    @Override
    public final List findBetween(String startDate, String endDate) {
        Cursor cursor = null;
        List arrayList = new ArrayList();
        try {
            // The range filter applies only when both bounds are non-blank; otherwise every row is
            // returned. The bounds are inclusive text comparisons, so passing the same date twice
            // returns that date's rows.
            if (StringUtil.isNotBlank(startDate) && StringUtil.isNotBlank(endDate)) {
                cursor = this.database.rawQuery("select weight_date, weight_value, weight_unit from Weight where weight_date >= ? and weight_date<= ? order by weight_date", new String[]{startDate, endDate});
            } else {
                cursor = this.database.rawQuery("select weight_date, weight_value, weight_unit from Weight order by weight_date", new String[0]);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String weightDate = cursor.getString(cursor.getColumnIndex("weight_date"));
                    String weightValue = cursor.getString(cursor.getColumnIndex("weight_value"));
                    String weightUnit = cursor.getString(cursor.getColumnIndex("weight_unit"));
                    arrayList.add(new TypedOption(weightDate, weightUnit, weightValue));
                }
                // The list keeps the ascending date order of the query.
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
