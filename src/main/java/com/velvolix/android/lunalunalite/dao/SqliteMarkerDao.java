/*
 * Gives the empty MarkerDao contract an SQLite-backed class; it only stores the database and
 * Context in BaseDao and runs no queries.
 */
package com.velvolix.android.lunalunalite.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.api.dao.MarkerDao;
import com.velvolix.android.lunalunalite.api.dao.factory.BaseDao;

public final class SqliteMarkerDao extends BaseDao implements MarkerDao {

    public SqliteMarkerDao(SQLiteDatabase database, Context ctx) {
        super(database, ctx);
    }
}
