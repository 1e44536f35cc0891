/*
 * Opens one shared SQLite database named "app_database" at schema version 2 and defines its
 * tables. getInstance hands out a single helper, built on first use. SQLiteOpenHelper calls
 * onCreate for a new database and onUpgrade when the stored version is older. onCreate builds
 * seven tables of dated records plus two question tables, and onUpgrade adds only the question
 * tables.
 */
package com.velvolix.android.lunalunalite.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper
{

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context)
    {
        // Raising the version number above 2 makes SQLiteOpenHelper call onUpgrade on existing
        // databases.
        super(context, "app_database", null, 2);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; later calls return that
     * helper and ignore their context argument.
     */
    public static synchronized DatabaseHelper getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqlitedatabase)
    {
        // Every statement uses IF NOT EXISTS, so rerunning it on a database that already has a
        // table leaves that table and its rows alone.
        sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS Period(period_date VARCHAR(10) NOT NULL, period_date_end VARCHAR(10))");
        sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS Weight(weight_date VARCHAR(10) NOT NULL, weight_value VARCHAR(6) NOT NULL, weight_unit VARCHAR(2) NOT NULL)");
        sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS FatPercent(fatPer_date VARCHAR(10) NOT NULL, fatPer_value VARCHAR(6) NOT NULL)");
        sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS Temperature(tempe_date VARCHAR(10) NOT NULL, tempe_value VARCHAR(6) NOT NULL, tempe_unit VARCHAR(2) NOT NULL)");
        sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS CalendarDailyInfo(dailyInfo_date VARCHAR(10) NOT NULL, dailyInfo_sex VARCHAR(1) NOT NULL)");
        // Of the dated tables, only Memo has a key column; the others have no primary key, so they
        // accept duplicate rows for one date.
        sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS Memo(id INTEGER PRIMARY KEY AUTOINCREMENT,memo_date VARCHAR(10) NOT NULL, memo_value text NOT NULL)");
        sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS ExceptMenses(last_menses_date VARCHAR(10) NOT NULL, next_except_menses_date VARCHAR(10), next_except_ovulation_date VARCHAR(10), avg_period_days INTEGER, max_period_days INTEGER, min_period_days INTEGER)");
        sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS QuestionHeader(QuestionId INTEGER PRIMARY KEY, StageCode INTEGER NOT NULL, QuestionTitle VARCHAR(256) NOT NULL, Advice VARCHAR(512) NOT NULL, SelectedAnswerId INTEGER NOT NULL, BadgeFlg TINYINT NOT NULL, StartDatetime DATETIME NOT NULL, EndDatetime DATETIME NOT NULL)");
        sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS QuestionDetail(QuestionId INTEGER, AnswerId SMALLINT, DisplayOrder SMALLINT NOT NULL, AnswerContent VARCHAR(256) NOT NULL, ReplyCount BIGINT, PRIMARY KEY (QuestionId, AnswerId))");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion)
    {
        // Only a target version of 2 adds anything; any other version leaves the schema unchanged.
        // The statements match those in onCreate, and IF NOT EXISTS lets them run again without
        // error.
        if (2 == newVersion)
        {
            sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS QuestionHeader(QuestionId INTEGER PRIMARY KEY, StageCode INTEGER NOT NULL, QuestionTitle VARCHAR(256) NOT NULL, Advice VARCHAR(512) NOT NULL, SelectedAnswerId INTEGER NOT NULL, BadgeFlg TINYINT NOT NULL, StartDatetime DATETIME NOT NULL, EndDatetime DATETIME NOT NULL)");
            sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS QuestionDetail(QuestionId INTEGER, AnswerId SMALLINT, DisplayOrder SMALLINT NOT NULL, AnswerContent VARCHAR(256) NOT NULL, ReplyCount BIGINT, PRIMARY KEY (QuestionId, AnswerId))");
        }
    }
}
