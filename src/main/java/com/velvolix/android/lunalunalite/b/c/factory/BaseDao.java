/*
 * Holds what data-access classes share: a Context with either an SQLiteDatabase or a preferences
 * editor, chosen by the constructor used, plus the factories and clock taken from DataHub.
 */
package com.velvolix.android.lunalunalite.b.c.factory;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.api.dao.factory.DaoFactory;

/**
 *Dao基类
 */
public abstract class BaseDao {
    protected Context context;
    protected SQLiteDatabase database;
    protected SharedPreferences.Editor editor;

    /**
     * These are copied from DataHub when each instance is built, before any constructor body runs,
     * so later changes in DataHub reach only new instances.
     */
    protected ProviderSettings settings = DataHub.getInstance().settings;
    protected DaoFactory dataManager = DataHub.getInstance().daoFactory;
    protected AdConfig clock = DataHub.getInstance().clock;


    public BaseDao() {
    }

    public BaseDao(Context context) {
        this.context = context;
    }


    public BaseDao(SQLiteDatabase database, Context context) {
        this.database = database;
        this.context = context;
    }

    public BaseDao(SharedPreferences.Editor editor, Context context) {
        this.editor = editor;
        this.context = context;
    }
}
