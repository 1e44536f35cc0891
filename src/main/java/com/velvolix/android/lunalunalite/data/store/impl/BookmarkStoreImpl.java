/*
 * Thin store over the memo DAO: each method asks dataManager for a fresh DAO built on the database
 * and context held by BaseDao and forwards one call to it, keeping no state of its own between
 * calls.
 */
package com.velvolix.android.lunalunalite.data.store.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.model.Bookmark;
import com.velvolix.android.lunalunalite.store.BookmarkStore;
import com.velvolix.android.lunalunalite.b.c.factory.BaseDao;

import java.util.List;

/**
 * Every call gets a bookmark DAO from DaoFactory with this store's database and context and passes
 * its arguments through unchanged. Results and any handling of null or absent rows therefore come
 * from that DAO alone.
 */
public final class BookmarkStoreImpl extends BaseDao implements BookmarkStore {
    /**
     * BaseDao keeps these two, and every method below passes them back as database and context.
     */
    public BookmarkStoreImpl(SQLiteDatabase db, Context context) {
        super(db, context);
    }

    @Override // com.velvolix.android.lunalunalite.store.BookmarkStore
    public final List findBookmarks(String date) {
        return dataManager.createMemoDao(this.database, this.context).findByDate(date);
    }

    @Override // com.velvolix.android.lunalunalite.store.BookmarkStore
    public final void removeAt(int position) {
        // The position argument goes unchanged to deleteById, so whatever value callers pass is
        // used as the row id.
        dataManager.createMemoDao(this.database, this.context).deleteById(position);
    }

    @Override // com.velvolix.android.lunalunalite.store.BookmarkStore
    public final void addBookmark(Bookmark bookmark) {
        dataManager.createMemoDao(this.database, this.context).insert(bookmark);
    }

    @Override // com.velvolix.android.lunalunalite.store.BookmarkStore
    public final void updateBookmark(Bookmark bookmark) {
        dataManager.createMemoDao(this.database, this.context).update(bookmark);
    }
}
