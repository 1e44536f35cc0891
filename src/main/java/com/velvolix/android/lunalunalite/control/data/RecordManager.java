/*
 * Reads and writes two kinds of per-day record, a weight option and a fat-percentage entry,
 * through stores obtained from dataStore, and turns them into DetailInfo rows for display. Every
 * write opens its own transaction on getDatabase(), marks it successful only after all deletes or
 * saves finish, and ends it in finally. An exception midway therefore ends the transaction
 * unmarked, so SQLite rolls it back. The weight unit is read from preferences on each use, so
 * loaded rows and normalized input follow the current setting. It also records through preferences
 * whether the "WEIGHTLIST" page has been accessed.
 */
package com.velvolix.android.lunalunalite.control.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.common.AppHelper;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.common.UnitConverter;
import com.velvolix.android.lunalunalite.common.WeightUnit;
import com.velvolix.android.lunalunalite.control.model.DetailInfo;
import com.velvolix.android.lunalunalite.model.NamedValue;
import com.velvolix.android.lunalunalite.model.TypedOption;
import com.velvolix.android.lunalunalite.store.EntryStore;
import com.velvolix.android.lunalunalite.store.OptionStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class RecordManager extends BaseController {
    public RecordManager(Context context) {
        super(context);
    }
    /**
     * Read from preferences on every call rather than cached, so a unit change takes effect on the
     * next load.
     */
    private WeightUnit getUnit() {
        return dataStore.getPreferences(getEditor(), context).getWeightUnit();
    }
    /**
     * Builds one DetailInfo per entry of the given month, pairing entries and options by index.
     * The option list must therefore hold at least as many items as the entry list and line up
     * with it day for day; a shorter list throws IndexOutOfBoundsException. An empty entry list
     * yields an empty result.
     */
    public final List loadRecords(Date month) {
        List records = new ArrayList();
        SQLiteDatabase db = getDatabase();
        List entries = dataStore.getEntryStore(db, context).listEntriesOn(
                month);
        List options = dataStore.getOptionStore(db, context).listOptionsOn(
                month);
        for (int i = 0; i < entries.size(); i++) {
            NamedValue entry = (NamedValue) entries.get(i);
            TypedOption option = (TypedOption) options.get(i);
            DetailInfo d = new DetailInfo();
            d.weightUnit = getUnit();
            // A blank stored weight leaves weightValue unset. Otherwise the value is converted
            // from the unit it was saved in to the current unit, so a weight saved in one unit
            // shows in whichever unit is set now.
            if (StringUtil.isNotBlank(option.value)) {
                d.weightValue = UnitConverter.convertWeight(option.value,
                        option.unit, d.weightUnit);
            }
            // dateKey keeps the raw stored date string, which the remove and save methods use as
            // the store key; dateLabel is only its formatted display form.
            d.dateKey = entry.date;

            d.dateLabel = AppHelper.getInstance().formatDay(DateUtils.parse(entry.date));
            d.fatValue = entry.value;

            records.add(d);
        }
        return records;
    }
    /**
     * Deletes the weight option of every given row by its dateKey in one transaction, so either
     * all deletions commit or none do. Fat entries for the same days are kept.
     */
    public final void removeWeights(List realItems) {
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();
            OptionStore os = dataStore.getOptionStore(db, context);
            for (Iterator i = realItems.iterator(); i.hasNext();) {
                DetailInfo d = (DetailInfo) i.next();
                os.deleteOption(d.dateKey);
            }
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }
    /**
     * Returns true for a blank weight, because removing the day's option counts as success;
     * otherwise it returns what saveOption reports. The option is built up front but used only on
     * the save path.
     */
    public final boolean saveWeight(DetailInfo d) {
        TypedOption option = new TypedOption(d.dateKey, d.weightUnit, d.weightValue);
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();
            OptionStore os = dataStore.getOptionStore(db, context);
            // A blank value removes the stored record instead of saving it
            if (StringUtil.isBlank(d.weightValue)) {
                os.deleteOption(d.dateKey);
                result = true;
            } else {
                result = os.saveOption(d.dateKey, option);
            }
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return result;
    }
    /**
     * Same pattern as removeWeights, but it removes only the fat-percentage entries and leaves
     * weights in place.
     */
    public final void removeFatPercents(List realItems) {
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();
            EntryStore es = dataStore.getEntryStore(db, context);
            for (Iterator i = realItems.iterator(); i.hasNext();) {
                DetailInfo d = (DetailInfo) i.next();
                es.deleteEntry(d.dateKey);
            }
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }
    /**
     * Mirrors saveWeight for the fat-percentage entry: a blank fatValue deletes the day's entry
     * and returns true, otherwise the putEntry result is returned.
     */
    public final boolean saveFatPercent(DetailInfo d) {
        NamedValue entry = new NamedValue(d.dateKey, d.fatValue);
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();
            EntryStore es = dataStore.getEntryStore(db, context);
            if (StringUtil.isBlank(d.fatValue)) {
                es.deleteEntry(d.dateKey);
                result = true;
            } else {
                result = es.putEntry(d.dateKey, entry);
            }
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return result;
    }
     /**
      * Puts raw input into its stored form by wrapping it in an option with no date and the
      * current unit, then asking the option store for its key. A null database is passed, so no
      * database is opened.
      */
     public final String normalizeWeight(String text) {
    	TypedOption option = new TypedOption(null, getUnit(), text);
		return dataStore.getOptionStore((SQLiteDatabase) null,
				context).keyOfOption(option);
    }

    /**
     * Deletes both the weight option and the fat entry of each row inside one shared transaction,
     * so a failure on any row leaves neither table changed.
     */
    public final void removeAllEntries(List realItems) {
		SQLiteDatabase db = null;
		try {
			db = getDatabase();
			db.beginTransaction();
			OptionStore os = dataStore.getOptionStore(db, context);
			EntryStore es = dataStore.getEntryStore(db, context);
			for (Iterator i = realItems.iterator(); i.hasNext();) {
				DetailInfo d = (DetailInfo) i.next();
				os.deleteOption(d.dateKey);
				es.deleteEntry(d.dateKey);
			}
			db.setTransactionSuccessful();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
	}
    
    /**
     * Same as normalizeWeight but for fat-percentage text, with no unit involved and a null
     * database.
     */
    public final String normalizeFatPercent(String text) {
		NamedValue entry = new NamedValue(null, text);
		return dataStore.getEntryStore(null, context).keyOf(entry);
	}
    
    /**
     * Only reads the flag, so no editor is passed.
     */
    public final boolean isWeightListAccessed(){
    	return dataStore.getPreferences((SharedPreferences.Editor) null,
    			context).isPageAccessed("WEIGHTLIST");
    }
    /**
     * Marks the "WEIGHTLIST" page as accessed through the editor; commit() is needed to write that
     * change so a later isWeightListAccessed can see it.
     */
    public final void  clearWeightList(){
		SharedPreferences.Editor editor = getEditor();
    	dataStore.getPreferences(editor, context).markPageAccessed("WEIGHTLIST");
    	editor.commit();
    }
    
 
}
