package com.velvolix.android.lunalunalite.b.c.impl;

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
public final class RecordStore extends BaseDao implements BookmarkStore {
    public RecordStore(SQLiteDatabase db, Context context) {
        super(db, context);
    }

    @Override // com.velvolix.android.lunalunalite.store.BookmarkStore
    public final List findBookmarks(String username) {
        return DaoFactory.bookmarkDao(this.db, this.context).findBookmarks(username);
    }

    @Override // com.velvolix.android.lunalunalite.store.BookmarkStore
    public final void removeAt(int groupId) {
        DaoFactory.bookmarkDao(this.db, this.context).removeAt(groupId);
    }

    @Override // com.velvolix.android.lunalunalite.store.BookmarkStore
    public final void addBookmark(Bookmark bookmark) {
        DaoFactory.bookmarkDao(this.db, this.context).addBookmark(bookmark);
    }

    @Override // com.velvolix.android.lunalunalite.store.BookmarkStore
    public final void removeBookmark(Bookmark bookmark) {
        DaoFactory.bookmarkDao(this.db, this.context).removeBookmark(bookmark);
    }
}
