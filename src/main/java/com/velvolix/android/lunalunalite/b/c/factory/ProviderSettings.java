/*
 * Declares one factory method per data service, and its parameters show what each service is built
 * from: a SharedPreferences.Editor, an SQLiteDatabase, or the Context alone, with the Context
 * always passed. The static instance field is shared by all subclasses; DeviceInfo.getInstance
 * assigns it, while BaseDao takes its factory from DataHub.settings. Caching is left to the
 * subclass, and DeviceInfo creates a new object on each call.
 */
package com.velvolix.android.lunalunalite.b.c.factory;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.store.BookmarkStore;
import com.velvolix.android.lunalunalite.store.CodeIndexer;
import com.velvolix.android.lunalunalite.store.EntryStore;
import com.velvolix.android.lunalunalite.store.EventStore;
import com.velvolix.android.lunalunalite.store.KeyComparer;
import com.velvolix.android.lunalunalite.store.LookupTable;
import com.velvolix.android.lunalunalite.store.NoteStore;
import com.velvolix.android.lunalunalite.store.OptionStore;
import com.velvolix.android.lunalunalite.store.Preferences;
import com.velvolix.android.lunalunalite.store.ProfileSource;
import com.velvolix.android.lunalunalite.store.RecordStore;
import com.velvolix.android.lunalunalite.store.ScheduleStore;
import com.velvolix.android.lunalunalite.store.SessionStore;
import com.velvolix.android.lunalunalite.store.SlotChecker;
import com.velvolix.android.lunalunalite.store.SwitchControl;

/**
 * 创建各数据服务的抽象工厂
 */
public abstract class ProviderSettings {
    /**
     * Single slot for the active factory, reachable only from subclasses and this package because
     * it is protected.
     */
    protected static ProviderSettings instance;

    public abstract Preferences getPreferences(SharedPreferences.Editor editor, Context context);

    public abstract SwitchControl getSwitchControl(SharedPreferences.Editor editor, Context context);

    public abstract SessionStore getSessionStore(SQLiteDatabase database, Context context);

    public abstract CodeIndexer getCodeIndexer(Context context);

    public abstract NoteStore getNoteStore(SQLiteDatabase database, Context context);

    public abstract EventStore getEventStore(SQLiteDatabase database, Context context);

    /**
     * Method names here do not always match their return types, as this one returns ProfileSource;
     * an implementation must override by these exact signatures.
     */
    public abstract ProfileSource getNotificationStore(Context context);

    public abstract EntryStore getEntryStore(SQLiteDatabase database, Context context);

    public abstract ScheduleStore getScheduleStore(SQLiteDatabase database, Context context);

    public abstract SlotChecker getCalendarStore(SQLiteDatabase database, Context context);

    public abstract RecordStore getRecordStore(SQLiteDatabase database, Context context);

    public abstract OptionStore getOptionStore(SQLiteDatabase database, Context context);

    public abstract LookupTable getIndexStore(Context context);

    public abstract KeyComparer getVersionInfo(Context context);

    public abstract BookmarkStore getBookmarkStore(SQLiteDatabase database, Context context);
}
