/*
 * Reads, saves and deletes per-day temperature notes for an editing list, converting each reading
 * into the unit chosen in preferences. loadRecords turns the notes of one date into ReportInfo
 * rows, and saveRecord and deleteRecords write them back inside a database transaction.
 * normalizeTemperature asks the note store for the key of a value in the preferred unit. The class
 * also reads a hope-type flag and a page-accessed flag for the list screen.
 */
package com.velvolix.android.lunalunalite.control.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.model.TypedItem;
import com.velvolix.android.lunalunalite.store.NoteStore;
import com.velvolix.android.lunalunalite.common.AppHelper;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.common.TemperatureUnit;
import com.velvolix.android.lunalunalite.common.UnitConverter;
import com.velvolix.android.lunalunalite.control.model.ReportInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class TemperatureStore extends BaseController {

    public TemperatureStore(Context cx) {
        super(cx);
    }

    /**
     * Reads the preferred unit on each call, so a preference change shows in the next record
     * built.
     */
    private TemperatureUnit getUnit() {
        return dataStore.getPreferences(getEditor(), context).getTemperatureUnit();
    }

    /**
     * Returns one ReportInfo per note on the given date. dateKey holds the note's date key and
     * dateLabel holds that day formatted. A note with a blank value leaves temperatureValue unset.
     */
    public List<ReportInfo> loadRecords(Date date) {
        List<ReportInfo> records = new ArrayList<ReportInfo>();
        NoteStore noteStore = dataStore.getNoteStore(getDatabase(), context);

        List<TypedItem> notes = noteStore.listNotesOn(date);

        for (TypedItem curNote : notes) {
            ReportInfo record = new ReportInfo();

            AppHelper appHelper = AppHelper.getInstance();
            record.dateKey = curNote.date;
            record.dateLabel = appHelper.formatDay(DateUtils.parseDate(curNote.date));
            // temperatureUnit carries the preferred unit, so temperatureValue is the reading
            // converted into it.
            // saveRecord later stores the value with this same unit.
            record.temperatureUnit = getUnit();
            if (StringUtil.isNotBlank(curNote.value)) {
                record.temperatureValue = UnitConverter.convertTemperature(curNote.value,
                        curNote.unit, record.temperatureUnit);
            }
            records.add(record);
        }
        return records;
    }

    /**
     * All deletes run in one transaction. If any delete throws, setTransactionSuccessful is
     * skipped and endTransaction rolls every delete back.
     */
    public void deleteRecords(List<ReportInfo> records) {
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();

            NoteStore noteStore = dataStore.getNoteStore(db, context);
            for (ReportInfo record : records) {
                noteStore.deleteNote(record.dateKey);
            }

            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * The item is built before the blank check. A blank value deletes the note for that date key
     * instead of saving, and counts as done; otherwise the result is whatever saveNote returns.
     */
    public boolean saveRecord(ReportInfo record) {
        TypedItem item = new TypedItem(record.dateKey,
                record.temperatureUnit, record.temperatureValue);

        boolean done = false;
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();

            NoteStore noteStore = dataStore.getNoteStore(db, context);

            if (StringUtil.isBlank(record.temperatureValue)) {
                // When blank, just delete
                noteStore.deleteNote(record.dateKey);
                done = true;
            } else {
                done = noteStore.saveNote(record.dateKey, item);
            }

            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return done;
    }

    /**
     * Wraps the text in a note with no date and the preferred unit, and returns the note store's
     * key for it. No database is passed to the store here.
     */
    public String normalizeTemperature(String text) {
        NoteStore noteStore = dataStore.getNoteStore(null, context);

        TypedItem item = new TypedItem(null, getUnit(), text);
        return noteStore.keyOfNote(item);
    }

    @Override
    public boolean isPregnantHopeType() {
        return dataStore.getPreferences(null, context).getBoolean("pregnant_hope_type");
    }

    public boolean isTemperatureListAccessed() {
        return dataStore.getPreferences(null, context).isPageAccessed("TEMPERATURELIST");
    }

    /**
     * Marks the TEMPERATURELIST page accessed, which isTemperatureListAccessed reads back.
     */
    public void clearTemperatureList() {
        SharedPreferences.Editor editor = getEditor();

        dataStore.getPreferences(editor, context).markPageAccessed("TEMPERATURELIST");

        editor.commit();
    }
}
