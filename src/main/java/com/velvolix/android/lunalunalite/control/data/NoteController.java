/*
 * Creates, updates, deletes and lists bookmark notes through the bookmark store. Each write copies
 * the memo id, date key and text from an AccountInfo into a new Bookmark, then runs the store call
 * inside a database transaction. Lookups by key run without a transaction.
 */
package com.velvolix.android.lunalunalite.control.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.control.model.AccountInfo;
import com.velvolix.android.lunalunalite.model.Bookmark;

import java.util.List;

public final class NoteController extends BaseController {

    public NoteController(Context context) {
        super(context);
    }

    /**
     * 根据Id删除笔记
     */
    public final void deleteById(int id) {
        // db starts as null so the finally block skips endTransaction when getDatabase throws. If
        // the store call throws, setTransactionSuccessful is never reached and endTransaction
        // rolls the change back.
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();

            dataStore.getBookmarkStore(db, context).removeAt(id);

            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * 保存笔记
     */
    public final void saveNote(AccountInfo info) {
        Bookmark bookmark = new Bookmark();
        // memoId maps to id and memo to text, the same fields getDayDetail reads back.
        bookmark.id = info.getMemoId();
        bookmark.date = info.getDateKey();
        bookmark.text = info.getMemo();

        // The same transaction pattern as deleteById applies, so a failing addBookmark leaves the
        // database unchanged.
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();

            dataStore.getBookmarkStore(db, context).addBookmark(bookmark);

            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * 更新笔记
     */
    public final void updateNote(AccountInfo info) {
        // Only id, date and text are copied; which row gets updated is left to the store.
        Bookmark bookmark = new Bookmark();
        bookmark.id = info.getMemoId();
        bookmark.date = info.getDateKey();
        bookmark.text = info.getMemo();

        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();

            dataStore.getBookmarkStore(db, context).updateBookmark(bookmark);

            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * 根据键获取笔记列表
     */
    public final List listNotes(String key) {
        // The lookup runs outside a transaction. The key is compared against the date key that
        // saveNote stores.
        SQLiteDatabase db = getDatabase();

        return dataStore.getBookmarkStore(db, context).findBookmarks(key);
    }

}
