/*
 * Reads and writes everything recorded for one calendar day: the sex option in the record store,
 * sessions, temperature notes, weight options, fat entries and bookmark memos. getDayDetail merges
 * these into one AccountInfo in the user's units. Each save or remove method runs its store change
 * inside a database transaction. Methods that change sessions also call the inherited
 * syncStartCycle with the same database and a new editor, commit that editor, and refresh the
 * notification afterward. The summary builders turn codes into display values through stores
 * obtained without a database.
 */
package com.velvolix.android.lunalunalite.control.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.control.model.AccountInfo;
import com.velvolix.android.lunalunalite.control.model.DetailInfo;
import com.velvolix.android.lunalunalite.control.model.ReportInfo;
import com.velvolix.android.lunalunalite.model.Bookmark;
import com.velvolix.android.lunalunalite.model.DateRange;
import com.velvolix.android.lunalunalite.model.NamedValue;
import com.velvolix.android.lunalunalite.model.Option;
import com.velvolix.android.lunalunalite.model.TypedItem;
import com.velvolix.android.lunalunalite.model.TypedOption;
import com.velvolix.android.lunalunalite.store.EntryStore;
import com.velvolix.android.lunalunalite.store.NoteStore;
import com.velvolix.android.lunalunalite.store.OptionStore;
import com.velvolix.android.lunalunalite.store.RecordStore;
import com.velvolix.android.lunalunalite.store.SessionStore;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.common.TemperatureUnit;
import com.velvolix.android.lunalunalite.common.UnitConverter;
import com.velvolix.android.lunalunalite.common.WeightUnit;

import java.util.Date;
import java.util.List;

public final class RecordController extends CycleController {

    public RecordController(Context context) {
        super(context);
    }

    /**
     * 更新一个日期集合（经期提醒）
     */
    public final int updateDayFlags(Date today, DateRange recentCycle, DateRange futureCycle, boolean migratePrev,
            boolean migrateNext) {
        // The record store's result is returned unchanged, and the migratePrev and migrateNext
        // flags are only passed through.
        RecordStore recordStore = dataStore.getRecordStore(getDatabase(), context);
        return recordStore.computeChange(today, recentCycle, futureCycle, migratePrev, migrateNext);
    }

    /**
     * 更新一个日期（经期日历）
     */
    public final int updateDayFlag(Date today, DateRange cycle, boolean migratePrev, boolean migrateNext) {
        RecordStore recordStore = dataStore.getRecordStore(getDatabase(), context);
        // This is the single-range form of updateDayFlags; the store's result is again returned
        // unchanged.
        return recordStore.computeChangeFrom(today, cycle, migratePrev, migrateNext);
    }

    /**
     * 获取日历某天的详细信息
     */
    public final AccountInfo getDayDetail(Date date) {
        // Every store lookup below uses this formatted key, except findSessionAt and hasRecordOn,
        // which take the Date itself.
        String dateKey = DateUtils.formatDate(date);
        SQLiteDatabase db = getDatabase();

        RecordStore recordStore = dataStore.getRecordStore(db, context);
        Option option = recordStore.findOption(dateKey);
        // A day with no stored option still gets a date, so the name set below is never missing.
        if (option == null) {
            option = new Option();
            option.date = dateKey;
        }

        // 获取包含该日期的经期
        DateRange predictedCycle = dataStore.getSessionStore(db, context).findSessionAt(date);
        // 获取该日期对应的经期
        DateRange computedCycle = dataStore.getSessionStore(db, context).getSession(dateKey);
        // 体温
        TypedItem tag = dataStore.getNoteStore(db, context).findNote(dateKey);
        // 体重
        TypedOption meas = dataStore.getOptionStore(db, context).getOption(dateKey);
        // 事件
        NamedValue evt = dataStore.getEntryStore(db, context).getNamedValue(dateKey);
        // 笔记记录
        List positions = dataStore.getBookmarkStore(db, context).findBookmarks(dateKey);

        AccountInfo info = new AccountInfo();
        // When no option was stored, this is the dateKey assigned just above.
        info.setDateKey(option.date);

        // period means the date lies inside a session; periodEnd means a session is keyed by this
        // date. Both are cleared again below when the record store has a record on that day.
        if (predictedCycle != null) {
            info.setPeriod(true);
        }
        if (computedCycle != null) {
            info.setPeriodEnd(true);
        }
        // Only a sex value of "1" marks sex on the day.
        if ("1".equals(option.sex)) {
            info.setSex(true);
        }

        // The unit is set before the value because the converter reads it back from info as the
        // target unit, so each reading goes from its own stored unit to the user's chosen one.
        info.setTemperatureUnit(getTemperatureUnit());

        if (tag != null) {
            info.setTemperatureValue(UnitConverter.convertTemperature(tag.value, tag.unit, info.getTemperatureUnit()));
        }

        info.setWeightUnit(getWeightUnit());

        if (meas != null) {
            info.setWeightValue(UnitConverter.convertWeight(meas.value, meas.unit, info.getWeightUnit()));
        }
        // The fat value is copied as stored, with no unit conversion, unlike temperature and
        // weight.
        if (evt != null) {
            info.setFatValue(evt.value);
        }
        // Only the first bookmark for the day supplies the memo id and text; any further bookmarks
        // are not shown here.
        if (positions != null && positions.size() > 0) {
            info.setMemoId(((Bookmark) positions.get(0)).id);
            info.setMemo(((Bookmark) positions.get(0)).text);
        }

        // A record in the record store on this date overrides both session flags. A day inside a
        // session, or one keyed by a session, shows neither flag when hasRecordOn returns true.
        if (predictedCycle != null) {
            if (recordStore.hasRecordOn(date)) {
                info.setPeriod(false);
            }
        }
        if (computedCycle != null) {
            if (recordStore.hasRecordOn(date)) {
                info.setPeriodEnd(false);
            }
        }

        // 超过一定月数的记录不再显示
        Date now = clock.now();
        // distance counts calendar months and ignores the day of the month. With now in month 7
        // and the date in month 3 of the same year, distance is 4, so the temperature is blanked
        // but weight and fat stay. A distance of 6 blanks all three, and a future date gives a
        // negative distance and keeps everything.
        int distance = (now.getYear() - date.getYear()) * 12 + now.getMonth() - date.getMonth();
        if (distance > 2) {
            info.setTemperatureValue("");
        }
        if (distance > 5) {
            info.setWeightValue("");
            info.setFatValue("");
        }

        return info;
    }

    /**
     * 保存月经时间
     */
    public final void saveCycleDay(DateRange range) {
        // Order: add the session, let syncStartCycle recompute from the same database inside this
        // transaction, mark the transaction successful, then commit the editor. endTransaction in
        // finally closes the transaction, or rolls it back if any step threw.
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();

            SessionStore cycleDayStore = dataStore.getSessionStore(db, context);
            cycleDayStore.addSession(range);

            SharedPreferences.Editor editor = getEditor();
            this.syncStartCycle(db, editor);
            db.setTransactionSuccessful();
            editor.commit();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        // 刷新通知
        NotificationController nc = new NotificationController(context);
        // The refresh runs after endTransaction, so the schedule record it reads is taken once
        // this transaction has closed.
        nc.refreshNotification();
    }

    /**
     * 保存日历日期的选项
     */
    public final void saveDayDetail(AccountInfo info) {
        // Only the date and the sex flag are stored. storeOption receives the same date as both
        // the key and the option's date.
        Option so = new Option();
        so.date = info.getDateKey();
        if (info.isSex()) {
            // Otherwise sex is left unset.
            so.sex = "1";
        }

        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();

            RecordStore recordStore = dataStore.getRecordStore(db, context);
            recordStore.storeOption(info.getDateKey(), so);

            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * 添加经期记录
     */
    public final void addPeriod(Date startDate, Date endDate) {
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();

            SessionStore cycleDayStore = dataStore.getSessionStore(db, context);

            // startDate is cleared before the new range is added, so the added session goes in
            // after that day has been cleared.
            cycleDayStore.clearDate(startDate);

            DateRange range = new DateRange();
            range.start = startDate;
            range.end = endDate;
            cycleDayStore.addSession(range);

            SharedPreferences.Editor editor = getEditor();
            this.syncStartCycle(db, editor);
            db.setTransactionSuccessful();
            editor.commit();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        // 刷新通知
        NotificationController nc = new NotificationController(context);
        // As in saveCycleDay, the notification is refreshed only after the transaction has ended.
        nc.refreshNotification();
    }

    /**
     * 记录日历日期经期
     */
    public final void addPeriodRange(Date startDate, Date endDate, Date earlierStart) {
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();

            SessionStore cycleDayStore = dataStore.getSessionStore(db, context);

            DateRange range = new DateRange();
            // First an open session with no end is added at earlierStart, after clearing that day. Then
            // the startDate to endDate range is added without a clear.
            range.start = earlierStart;
            cycleDayStore.clearDate(range.start);
            cycleDayStore.addSession(range);

            range = new DateRange();
            range.start = startDate;
            range.end = endDate;
            cycleDayStore.addSession(range);

            SharedPreferences.Editor editor = getEditor();
            this.syncStartCycle(db, editor);
            db.setTransactionSuccessful();
            editor.commit();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        // 刷新通知
        NotificationController nc = new NotificationController(context);
        nc.refreshNotification();
    }

    /**
     * 保存或删除体温记录
     */
    public final boolean saveTemperature(ReportInfo info) {
        // Saves or deletes the temperature note for info.dateKey; blank text deletes it.
        TypedItem item = new TypedItem(info.dateKey, info.temperatureUnit, info.temperatureValue);

        SQLiteDatabase db = null;
        // rc stays true on the delete path; only a save reports the store's own result.
        boolean rc = true;
        try {
            db = getDatabase();
            db.beginTransaction();

            NoteStore noteStore = dataStore.getNoteStore(db, context);

            if (StringUtil.isBlank(info.temperatureValue)) {
                noteStore.deleteNote(info.dateKey);
            } else {
                rc = noteStore.saveNote(info.dateKey, item);
            }

            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        return rc;
    }

    /**
     * 保存度量
     */
    public final boolean saveMeasurement(DetailInfo info) {
        // A blank weight deletes the measurement keyed by dateKey instead of saving it.
        TypedOption item = new TypedOption(info.dateKey, info.weightUnit, info.weightValue);

        SQLiteDatabase db = null;
        // As in saveTemperature, rc is true when the measurement is deleted and carries the
        // store's result only when one is saved.
        boolean rc = true;
        try {
            db = getDatabase();
            db.beginTransaction();

            OptionStore optionStore = dataStore.getOptionStore(db, context);

            if (StringUtil.isBlank(info.weightValue)) {
                optionStore.deleteOption(info.dateKey);
            } else {
                rc = optionStore.saveOption(info.dateKey, item);
            }

            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        return rc;
    }

    /**
     * 移除经期记录
     */
    public final void removePeriod(Date startDate) {
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();

            SessionStore cycleDayStore = dataStore.getSessionStore(db, context);
            // Removal is keyed by the start date alone. syncStartCycle then recomputes from the
            // remaining sessions before anything is committed.
            cycleDayStore.clearDate(startDate);

            SharedPreferences.Editor editor = getEditor();
            this.syncStartCycle(db, editor);
            db.setTransactionSuccessful();
            editor.commit();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        // 刷新通知
        NotificationController nc = new NotificationController(context);
        nc.refreshNotification();
    }

    /**
     * 更新经期记录
     */
    public final void updatePeriod(Date startDate, Date endDate) {
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();

            SessionStore cycleDayStore = dataStore.getSessionStore(db, context);

            // Keep the order: clear startDate, add the range, then clear endDate. The last clear runs
            // after the new range already exists.
            cycleDayStore.clearDate(startDate);

            DateRange range = new DateRange();
            range.start = startDate;
            range.end = endDate;
            cycleDayStore.addSession(range);

            cycleDayStore.clearDate(endDate);

            SharedPreferences.Editor editor = getEditor();
            this.syncStartCycle(db, editor);
            db.setTransactionSuccessful();
            editor.commit();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        // 刷新通知
        NotificationController nc = new NotificationController(context);
        nc.refreshNotification();
    }

    /**
     * 保存事件
     */
    public final boolean saveEvent(DetailInfo info) {
        // A blank fat value deletes the entry keyed by dateKey instead of saving it.
        NamedValue item = new NamedValue(info.dateKey, info.fatValue);

        SQLiteDatabase db = null;
        // rc is true on the delete path and carries putEntry's result only on a save.
        boolean rc = true;
        try {
            db = getDatabase();
            db.beginTransaction();

            EntryStore entryStore = dataStore.getEntryStore(db, context);

            if (StringUtil.isBlank(info.fatValue)) {
                entryStore.deleteEntry(info.dateKey);
            } else {
                rc = entryStore.putEntry(info.dateKey, item);
            }

            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        return rc;
    }

    /**
     * 删除日历日期的选项
     */
    public final void removeDayDetail(Date date) {
        // Only the record-store option for the day is removed, which is where getDayDetail reads
        // the sex flag. Notes, weight, fat entries and bookmarks stay in place.
        String dateKey = DateUtils.formatDate(date);

        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();

            RecordStore recordStore = dataStore.getRecordStore(db, context);
            recordStore.deleteOption(dateKey);

            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * 获取最后一次的月经期
     */
    public final DateRange getLastPeriod(String today) {
        SQLiteDatabase db = getDatabase();

        SessionStore cycleDayStore = dataStore.getSessionStore(db, context);
        // The today string is passed straight through, and the store returns the session on or
        // before it.
        return cycleDayStore.findSessionOnOrBefore(today);
    }

    /**
     * 获取将来月经期
     */
    public final DateRange findFuturePeriod(String today) {
        SQLiteDatabase db = getDatabase();

        SessionStore cycleDayStore = dataStore.getSessionStore(db, context);
        // The today string is passed unchanged to the store's findSession; whatever range it
        // matches is returned.
        return cycleDayStore.findSession(today);
    }

    /**
     * 根据code转换后的症状值
     * 
     * @param code
     *            症状code
     */
    public final String buildSymptomSummary(String code) {
        // The code is wrapped as a value with a null date and the user's temperature unit, so the
        // lookup depends only on unit and code. The store is obtained with no database.
        TypedItem item = new TypedItem(null, this.getTemperatureUnit(), code);

        // 根据KEY获取值
        NoteStore ts = dataStore.getNoteStore((SQLiteDatabase) null, context);
        return ts.keyOfNote(item);
    }

    /**
     * 根据code转换后的度量值
     * 
     * @param code
     *            度量code
     */
    public final String buildMeasurementSummary(String code) {
        // The weight counterpart of buildSymptomSummary: a null date, the user's weight unit and
        // the code, looked up in a store obtained with no database.
        TypedOption item = new TypedOption(null, this.getWeightUnit(), code);

        // 根据KEY获取值
        OptionStore ts = dataStore.getOptionStore((SQLiteDatabase) null, context);
        return ts.keyOfOption(item);
    }

    /**
     * 根据code转换后的事件值
     * 
     * @param code
     *            事件code
     */
    public final String buildEventSummary(String code) {
        // No unit applies to events, so only the code is wrapped before the lookup.
        NamedValue item = new NamedValue(null, code);

        // 根据KEY获取值
        EntryStore ts = dataStore.getEntryStore((SQLiteDatabase) null, context);
        return ts.keyOf(item);
    }

    /**
     * 获取设置里的体温单位
     * 
     * @return TemperatureUnit
     */
    public final TemperatureUnit getTemperatureUnit() {
        // The unit is read afresh on every call, so a changed setting applies to the next
        // getDayDetail.
        return dataStore.getPreferences(getEditor(), context).getTemperatureUnit();
    }

    /**
     * 获取偏好设置里的体重单位
     */
    public final WeightUnit getWeightUnit() {
        // The weight unit is read afresh on every call, just like the temperature unit.
        return dataStore.getPreferences(getEditor(), context).getWeightUnit();
    }
}
