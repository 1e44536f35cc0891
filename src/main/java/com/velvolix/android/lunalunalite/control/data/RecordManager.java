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
        return dataStore.getPreferences(getEditor(), context).getWeightUnit();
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
            d.status = getProfile();
            if (StringUtil.isNotBlank(option.label)) {
                d.address = UnitConverter.convertWeight(option.label,
                        option.level, d.status);
            }
            d.name = entry.name;

            d.email = AppHelper.getInstance().formatDay(DateUtils.parse(entry.name));
            d.phone = entry.value;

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
                os.deleteOption(d.name);
            }
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }
    public final boolean saveRecord(DetailInfo d) {
        TypedOption option = new TypedOption(d.name, d.status, d.address);
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();
            OptionStore os = dataStore.getOptionStore(db, context);
            // A blank value removes the stored record instead of saving it
            if (StringUtil.isBlank(d.address)) {
                os.deleteOption(d.name);
                result = true;
            } else {
                result = os.saveOption(d.name, option);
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
                es.deleteEntry(d.name);
            }
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }
    public final boolean saveWeight(DetailInfo d) {
        NamedValue entry = new NamedValue(d.name, d.phone);
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();
            EntryStore es = dataStore.getEntryStore(db, context);
            if (StringUtil.isBlank(d.phone)) {
                es.deleteEntry(d.name);
                result = true;
            } else {
                result = es.putEntry(d.name, entry);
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
				os.deleteOption(d.name);
				es.deleteEntry(d.name);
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
    			context).isPageAccessed("WEIGHTLIST");
    }
    public final void  clearWeightList(){
		SharedPreferences.Editor editor = getEditor();
    	dataStore.getPreferences(editor, context).markPageAccessed("WEIGHTLIST");
    	editor.commit();
    }
    
 
}
