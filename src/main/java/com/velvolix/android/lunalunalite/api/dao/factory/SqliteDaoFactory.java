/*
 * SQLite-backed factory: each create method returns a new DAO bound to the given database or
 * preferences editor and Context, and nothing is cached between calls. getInstance keeps the
 * single factory in the static field inherited from DaoFactory, so later calls and any reader of
 * DaoFactory.instance get the same object. Several interface names map to classes with other
 * names; for example, createTemperatureDao returns a PeriodDao, and createNoteDao returns the dao
 * package's TemperatureDao.
 */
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
import com.velvolix.android.lunalunalite.dao.PeriodDao;
import com.velvolix.android.lunalunalite.dao.QuestionDao;
import com.velvolix.android.lunalunalite.dao.SqliteDailyInfoDao;
import com.velvolix.android.lunalunalite.dao.SqliteExceptMensesDao;
import com.velvolix.android.lunalunalite.dao.SqliteFatPercentDao;
import com.velvolix.android.lunalunalite.dao.SqliteMarkerDao;
import com.velvolix.android.lunalunalite.dao.SqliteMemoDao;
import com.velvolix.android.lunalunalite.dao.WeightDao;

public final class SqliteDaoFactory extends DaoFactory {
    /**
     * Private, so getInstance is the only way to obtain one.
     */
    private SqliteDaoFactory() {
        super();
    }

    /**
     * If another subclass has already set DaoFactory.instance, this returns that object rather
     * than a SqliteDaoFactory.
     */
    public final static DaoFactory getInstance() {
        if (DaoFactory.instance == null) {
            DaoFactory.instance = new SqliteDaoFactory();
        }
        return DaoFactory.instance;
    }

    @Override
    public final TemperatureDao createTemperatureDao(SQLiteDatabase database, Context ctx) {
        return new PeriodDao(database, ctx);
    }

    @Override
    public final PreferenceDao createPreferenceDao(SharedPreferences.Editor editor, Context ctx) {
        // Fully qualified because the api interface with the same simple name is imported.
        return new com.velvolix.android.lunalunalite.dao.PreferenceDao(editor, ctx);
    }

    @Override
    public final ReminderDao createReminderDao(SQLiteDatabase database, Context ctx) {
        return new WeightDao(database, ctx);
    }

    @Override
    public final FatPercentDao createFatPercentDao(SQLiteDatabase database, Context ctx) {
        return new SqliteFatPercentDao(database, ctx);
    }

    @Override
    public final NoteDao createNoteDao(SQLiteDatabase database, Context ctx) {
        // This TemperatureDao is the dao package class, not the imported api interface of that
        // name, and it is returned here as a NoteDao.
        return new com.velvolix.android.lunalunalite.dao.TemperatureDao(database, ctx);
    }

    @Override
    public final ExceptMensesDao createExceptMensesDao(SQLiteDatabase database, Context ctx) {
        return new SqliteExceptMensesDao(database, ctx);
    }

    @Override
    public final DailyInfoDao createDailyInfoDao(SQLiteDatabase database, Context ctx) {
        return new SqliteDailyInfoDao(database, ctx);
    }

    @Override
    public final MemoDao createMemoDao(SQLiteDatabase database, Context ctx) {
        return new SqliteMemoDao(database, ctx);
    }

    @Override
    public final MarkerDao createMarkerDao(SQLiteDatabase database, Context ctx) {
        return new SqliteMarkerDao(database, ctx);
    }

    @Override
    public final CycleRecordDao createCycleRecordDao(SQLiteDatabase database, Context ctx) {
        // The QuestionDao built here is what callers receive as their CycleRecordDao.
        return new QuestionDao(database, ctx);
    }

}
