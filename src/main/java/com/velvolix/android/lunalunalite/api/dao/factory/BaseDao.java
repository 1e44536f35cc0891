/*
 * Common base for the DAOs that keeps a Context plus either an SQLite database or a
 * SharedPreferences editor, depending on which constructor runs; the field the other constructor
 * would set stays null.
 */
package com.velvolix.android.lunalunalite.api.dao.factory;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

public class BaseDao {

    public SQLiteDatabase database;
    public SharedPreferences.Editor editor;
    public Context context;

    public BaseDao(SharedPreferences.Editor editor, Context context) {
        this.editor = editor;
        this.context = context;
    }

    public BaseDao(SQLiteDatabase database, Context context) {
        this.database = database;
        this.context = context;
    }

}
