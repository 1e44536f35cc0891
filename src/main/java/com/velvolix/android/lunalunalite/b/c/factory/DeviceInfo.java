/*
 * Concrete data-service factory: each method creates a new store on every call and passes on the
 * database or editor and the Context it receives, so nothing is cached and each caller owns what
 * it gets. Each interface maps to exactly one implementation class here. Several method names
 * differ from the type they return, such as getIndexStore giving a LookupTable, getVersionInfo a
 * KeyComparer and getCalendarStore a SlotChecker. The private constructor leaves getInstance as
 * the only way to get one.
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
import com.velvolix.android.lunalunalite.data.store.impl.BookmarkStoreImpl;
import com.velvolix.android.lunalunalite.b.c.impl.CachedInfoStore;
import com.velvolix.android.lunalunalite.b.c.impl.CodedRecordStore;
import com.velvolix.android.lunalunalite.b.c.impl.CycleDao;
import com.velvolix.android.lunalunalite.b.c.impl.CycleRecordStore;
import com.velvolix.android.lunalunalite.b.c.impl.DateStringComparer;
import com.velvolix.android.lunalunalite.b.c.impl.MensesNotificationScheduler;
import com.velvolix.android.lunalunalite.b.c.impl.NumericRecordStore;
import com.velvolix.android.lunalunalite.b.c.impl.PeriodCloudClient;
import com.velvolix.android.lunalunalite.b.c.impl.PeriodLocalStore;
import com.velvolix.android.lunalunalite.b.c.impl.PreferenceStore;
import com.velvolix.android.lunalunalite.b.c.impl.QuestionStore;
import com.velvolix.android.lunalunalite.data.store.impl.RecordStoreImpl;
import com.velvolix.android.lunalunalite.data.store.impl.SlotCheckerImpl;
import com.velvolix.android.lunalunalite.b.c.impl.UpdateChecker;

/**
 * 数据服务工厂的默认实现。
 */
public final class DeviceInfo extends ProviderSettings
{
	private DeviceInfo()
	{
	}

	public static ProviderSettings getInstance()
	{
		// Created on the first call and kept in the instance field declared by ProviderSettings;
		// if that field already holds another subclass, that object is returned and no DeviceInfo
		// is made.
		return instance != null ? instance : (instance = new DeviceInfo());
	}

	/**
	 * The two editor-based services, Preferences and SwitchControl, are built from a
	 * SharedPreferences.Editor rather than a database.
	 */
	@Override
	public final Preferences getPreferences(SharedPreferences.Editor editor, Context context)
	{
		return new PreferenceStore(editor, context);
	}

	@Override
	public final SwitchControl getSwitchControl(SharedPreferences.Editor editor, Context context)
	{
		return new UpdateChecker(editor, context);
	}

    /**
     * Database-backed stores receive the caller's SQLiteDatabase as is; this factory never opens
     * or closes it, so its lifetime stays with the caller.
     */
    @Override
    public final SessionStore getSessionStore(SQLiteDatabase database, Context context) {
        return new CycleRecordStore(database, context);
    }

    /**
     * Context-only services take no database or editor; CodeIndexer, LookupTable, KeyComparer and
     * ProfileSource are built this way.
     */
    @Override
    public final CodeIndexer getCodeIndexer(Context context) {
        return new PeriodCloudClient(context);
    }

    @Override
    public final LookupTable getIndexStore(Context context) {
        return new CachedInfoStore(context);
    }

    @Override
    public final KeyComparer getVersionInfo(Context context) {
        return new DateStringComparer(context);
    }

    /**
     * Returns a ProfileSource despite the method name, so callers must expect that type.
     */
    @Override
    public final ProfileSource getNotificationStore(Context context) {
        return new MensesNotificationScheduler(context);
    }

    @Override
    public final NoteStore getNoteStore(SQLiteDatabase database, Context context) {
        return new NumericRecordStore(database, context);
    }

	@Override
	public final EventStore getEventStore(SQLiteDatabase database, Context context) {
		return new QuestionStore(database, context);
	}

	@Override
	public final EntryStore getEntryStore(SQLiteDatabase database, Context context) {
		return new PeriodLocalStore(database, context);
	}

	@Override
	public final ScheduleStore getScheduleStore(SQLiteDatabase database, Context context) {
        return new CycleDao(database, context);
	}

	/**
	 * SlotCheckerImpl fills calendar cells from the memo and daily-info DAOs and the cycle ranges
	 * passed to it.
	 */
	@Override
	public final SlotChecker getCalendarStore(SQLiteDatabase database, Context context) {
		return new SlotCheckerImpl(database, context);
	}

    /**
     * RecordStoreImpl picks change codes and stores daily options by date key.
     */
    @Override
    public final RecordStore getRecordStore(SQLiteDatabase database, Context context) {
        return new RecordStoreImpl(database, context);
    }

    @Override
    public final OptionStore getOptionStore(SQLiteDatabase database, Context context) {
        return new CodedRecordStore(database, context);
    }

    @Override
    public final BookmarkStore getBookmarkStore(SQLiteDatabase database, Context context) {
        return new BookmarkStoreImpl(database, context);
    }
}
