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
    private WeightUnit getProfile() {
        return dataStore.getPreferences(getEditor(), context).getLevel();
    }
    public final List loadRecords(Date vfromstart) {
        List Datalist = new ArrayList();
        SQLiteDatabase db = getDatabase();
        List ditems = dataStore.getEntryStore(db, context).listEntriesOn(
                vfromstart);
        List oitems = dataStore.getOptionStore(db, context).listOptionsOn(
                vfromstart);
        for (int i = 0; i < ditems.size(); i++) {
            NamedValue entry = (NamedValue) ditems.get(i);
            TypedOption option = (TypedOption) oitems.get(i);
            DetailInfo d = new DetailInfo();
            d.weightUnit = getProfile();
            if (StringUtil.isNotBlank(option.label)) {
                d.weightValue = UnitConverter.convertWeight(option.label,
                        option.level, d.weightUnit);
            }
            d.dateKey = entry.name;

            d.dateLabel = AppHelper.getInstance().formatDay(DateUtils.parse(entry.name));
            d.fatValue = entry.value;

            Datalist.add(d);
        }
        return Datalist;
    }
    public final void removeRecords(List realItems) {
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
    public final boolean saveRecord(DetailInfo d) {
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
    public final void removeWeights(List realItems) {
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
    public final boolean saveWeight(DetailInfo d) {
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
     public final String setFirstBootDate(String name) {
    	TypedOption option = new TypedOption(null, getProfile(), name);
		return dataStore.getOptionStore((SQLiteDatabase) null,
				context).keyOfOption(option);
    }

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
    
    public final String queryWeight(String name) {
		NamedValue entry = new NamedValue(null, name);
		return dataStore.getEntryStore(null, context).keyOf(entry);
	}
    
    public final boolean getFirstBootDate(){
    	return dataStore.getPreferences((SharedPreferences.Editor) null,
    			context).containsKey("WEIGHTLIST");
    }
    public final void  clearWeightList(){
		SharedPreferences.Editor editor = getEditor();
    	dataStore.getPreferences(editor, context).resetKey("WEIGHTLIST");
    	editor.commit();
    }
    
 
}
