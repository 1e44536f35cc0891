/*
 * Persists a ScheduleRecord in the ExceptMenses table: save inserts a row, get reads the first row
 * the query returns, and clear deletes every row. Dates pass through DateUtils.format on save and
 * DateUtils.parse on read, while the three int fields are stored as numbers and read back through
 * Integer.valueOf. save adds a row without removing earlier ones, so the table holds a single row
 * only when clear runs before save.
 */
package com.velvolix.android.lunalunalite.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.api.dao.ExceptMensesDao;
import com.velvolix.android.lunalunalite.api.dao.factory.BaseDao;
import com.velvolix.android.lunalunalite.model.ScheduleRecord;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.StringUtil;

public final class SqliteExceptMensesDao extends BaseDao implements ExceptMensesDao {
    public SqliteExceptMensesDao(SQLiteDatabase database, Context ctx) {
        super(database, ctx);
    }

    /**
     * Returns null when the table has no row; a null or blank column leaves the matching field
     * unset.
     */
    public final ScheduleRecord get() {
        ScheduleRecord result = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select last_menses_date,next_except_menses_date,next_except_ovulation_date,avg_period_days,max_period_days,min_period_days from ExceptMenses",
                    null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = new ScheduleRecord();
                    // Each column is read as text and parsed only when StringUtil.isNotBlank
                    // accepts it.
                    String strDate = cursor.getString(cursor.getColumnIndex("last_menses_date"));
                    if (StringUtil.isNotBlank(strDate)) {
                        result.startDate = DateUtils.parse(strDate);
                    }
                    strDate = cursor.getString(cursor.getColumnIndex("next_except_menses_date"));
                    if (StringUtil.isNotBlank(strDate)) {
                        result.endDate = DateUtils.parse(strDate);
                    }
                    strDate = cursor.getString(cursor.getColumnIndex("next_except_ovulation_date"));
                    if (StringUtil.isNotBlank(strDate)) {
                        result.ovulationDate = DateUtils.parse(strDate);
                    }
                    // Integer.valueOf throws NumberFormatException on non-numeric text. The column
                    // mapping is avg_period_days to averageCycle, max_period_days to longestCycle, and
                    // min_period_days to shortestCycle, the same order save writes them in.
                    strDate = cursor.getString(cursor.getColumnIndex("avg_period_days"));
                    if (StringUtil.isNotBlank(strDate)) {
                        result.averageCycle = Integer.valueOf(strDate);
                    }
                    strDate = cursor.getString(cursor.getColumnIndex("max_period_days"));
                    if (StringUtil.isNotBlank(strDate)) {
                        result.longestCycle = Integer.valueOf(strDate);
                    }
                    strDate = cursor.getString(cursor.getColumnIndex("min_period_days"));
                    if (StringUtil.isNotBlank(strDate)) {
                        result.shortestCycle = Integer.valueOf(strDate);
                    }
                }
            }
            // The finally block still runs after this return, so the cursor is closed whether the
            // method returns or throws.
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Null dates are written as SQL NULL, which get then skips. The ints are boxed and always
     * written, so a value of 0 is stored and read back as 0; for example, averageCycle 28 becomes
     * 28 in avg_period_days, and get sets averageCycle back to 28.
     */
    public final void save(ScheduleRecord detail) {
        String strStart = null;
        if (detail.startDate != null) {
            strStart = DateUtils.format(detail.startDate);
        }
        String strEnd = null;
        if (detail.endDate != null) {
            strEnd = DateUtils.format(detail.endDate);
        }
        String strDue = null;
        if (detail.ovulationDate != null) {
            strDue = DateUtils.format(detail.ovulationDate);
        }
        database.execSQL("insert into ExceptMenses (last_menses_date,next_except_menses_date,next_except_ovulation_date,avg_period_days,max_period_days,min_period_days) values (?,?,?,?,?,?)", new Object[]{
                strStart, strEnd, strDue, Integer.valueOf(detail.averageCycle),
                Integer.valueOf(detail.longestCycle), Integer.valueOf(detail.shortestCycle)
        });
    }

    public final void clear() {
        // Removes every row, so get returns null until save runs again.
        database.execSQL("delete from ExceptMenses");
    }
}
