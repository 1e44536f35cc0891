package com.velvolix.android.lunalunalite.api.dao.factory;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.api.dao.CycleRecordDao;
import com.velvolix.android.lunalunalite.api.dao.DailyInfoDao;
import com.velvolix.android.lunalunalite.api.dao.ExceptMensesDao;
import com.velvolix.android.lunalunalite.api.dao.FatPercentDao;
import com.velvolix.android.lunalunalite.api.dao.MarkerDao;
import com.velvolix.android.lunalunalite.api.dao.MemoDao;
import com.velvolix.android.lunalunalite.api.dao.NoteDao;
import com.velvolix.android.lunalunalite.api.dao.PreferenceDao;
import com.velvolix.android.lunalunalite.api.dao.ReminderDao;
import com.velvolix.android.lunalunalite.api.dao.TemperatureDao;

/**
 * Abstract factory for every DAO type. The single shared static field holds whichever concrete
 * factory was created first.
 */
public abstract class DaoFactory {

    /**
     * Protected so that subclasses can fill it. It holds at most one factory for the whole
     * process.
     */
    protected static DaoFactory instance;

    public abstract TemperatureDao createTemperatureDao(SQLiteDatabase database, Context ctx);

    /**
     * This is the only factory method that takes an Editor instead of an SQLiteDatabase.
     */
    public abstract PreferenceDao createPreferenceDao(SharedPreferences.Editor editor, Context ctx);

    public abstract ReminderDao createReminderDao(SQLiteDatabase database, Context ctx);

    public abstract FatPercentDao createFatPercentDao(SQLiteDatabase database, Context ctx);

    public abstract NoteDao createNoteDao(SQLiteDatabase database, Context ctx);

    public abstract ExceptMensesDao createExceptMensesDao(SQLiteDatabase database, Context ctx);

    public abstract DailyInfoDao createDailyInfoDao(SQLiteDatabase database, Context ctx);

    public abstract MemoDao createMemoDao(SQLiteDatabase database, Context ctx);

    public abstract MarkerDao createMarkerDao(SQLiteDatabase database, Context ctx);

    public abstract CycleRecordDao createCycleRecordDao(SQLiteDatabase database, Context ctx);

}
