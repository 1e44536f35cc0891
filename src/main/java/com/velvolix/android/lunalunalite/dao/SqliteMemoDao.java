/*
 * Reads and writes rows of the Memo table, each identified by an integer id, through the database
 * held in BaseDao. A date may hold many memos: findByDate lists them by id, and findBetween sorts
 * by date and then by id. insert leaves the id to the database, while update and deleteById pick a
 * row by it.
 */
package com.velvolix.android.lunalunalite.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.api.dao.MemoDao;
import com.velvolix.android.lunalunalite.api.dao.factory.BaseDao;
import com.velvolix.android.lunalunalite.model.Bookmark;

import java.util.ArrayList;
import java.util.List;

/**
 * Each Memo row maps to a Bookmark; text holds memo_value.
 */
public final class SqliteMemoDao extends BaseDao implements MemoDao {
    public SqliteMemoDao(SQLiteDatabase database, Context ctx) {
        super(database, ctx);
    }

    @Override
    public final List findByDate(String date) {
        // Becomes an empty list when no memo has that date; it stays null only if rawQuery returns
        // null.
        List result = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select id, memo_date, memo_value from Memo where memo_date = ? order by id asc",
                    new String[]{date});
            if (cursor != null) {
                result = new ArrayList();
                while (cursor.moveToNext()) {
                    Bookmark memo = new Bookmark();
                    // Reading the id back gives callers the key that update and deleteById need.
                    memo.id = cursor.getInt(cursor.getColumnIndex("id"));
                    memo.date = cursor.getString(cursor.getColumnIndex("memo_date"));
                    memo.text = cursor.getString(cursor.getColumnIndex("memo_value"));
                    result.add(memo);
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
        List result = null;
        Cursor cursor = null;
        try {
            // between is inclusive at both ends and compares the date strings as text.
            cursor = database.rawQuery("select id, memo_date, memo_value from Memo where memo_date between ? and ? order by memo_date asc, id asc",
                    new String[]{start, end});
            if (cursor != null) {
                result = new ArrayList();
                while (cursor.moveToNext()) {
                    Bookmark memo = new Bookmark();
                    memo.id = cursor.getInt(cursor.getColumnIndex("id"));
                    memo.date = cursor.getString(cursor.getColumnIndex("memo_date"));
                    memo.text = cursor.getString(cursor.getColumnIndex("memo_value"));
                    result.add(memo);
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
    public final void deleteById(int id) {
        // An id with no row changes nothing and raises no error.
        database.execSQL("delete from Memo where id = ?", new Object[]{Integer.valueOf(id)});
    }

    @Override
    public final void insert(Bookmark memo) {
        // A null memo is ignored without an error.
        if (memo != null) {
            Object[] args = new Object[2];
            args[0] = memo.date;
            args[1] = memo.text;
            // memo.id is not written, so any id set before insert has no effect.
            database.execSQL("insert into Memo (memo_date, memo_value)  values(?, ?)", args);
        }
    }

    @Override
    public final void update(Bookmark memo) {
        // Only the text changes and the stored date is kept. id must name an existing row, or
        // no row is updated.
        if (memo != null) {
            // Arguments follow placeholder order: the text for memo_value first, then the id for
            // the where clause.
            Object[] args = new Object[2];
            args[0] = memo.text;
            args[1] = Integer.valueOf(memo.id);
            database.execSQL("update Memo set memo_value = ? where id = ?", args);
        }
    }
}
