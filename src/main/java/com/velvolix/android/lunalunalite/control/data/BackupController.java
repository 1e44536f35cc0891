/*
 * Moves the user's data between this device and a remote backup service. An upload sends the last
 * 60 days of notes from the note store, plus the current schedule config, to url_backup through
 * the code indexer. A download fills empty containers from url_restore. When the return code is 0,
 * it replaces the local notes, the schedule record and the sessions. The access token and the next
 * backup time are kept in the app preferences.
 */
package com.velvolix.android.lunalunalite.control.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvolix.android.lunalunalite.model.DateRange;
import com.velvolix.android.lunalunalite.model.PatternTable;
import com.velvolix.android.lunalunalite.model.TypedItem;
import com.velvolix.android.lunalunalite.model.base.TableConfig;
import com.velvolix.android.lunalunalite.store.CodeIndexer;
import com.velvolix.android.lunalunalite.store.NoteStore;
import com.velvolix.android.lunalunalite.store.SessionStore;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.jingqi.dayima.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class BackupController extends BaseController {
    /**
     * 上传地址
     */
    private String url_backup = null;

    /**
     * 下载地址
     */
    private String url_restore = null;

    /**
     * Both URLs are read from string resources once here, so each instance keeps the values it saw
     * at construction.
     */
    public BackupController(Context context) {
        super(context);
        url_backup = context.getResources().getString(R.string.url_backup);
        url_restore = context.getResources().getString(R.string.url_restore);
    }

    /**
     * 保存访问令牌
     */
    public final void setAccessToken(String token) {
        // Each getEditor call returns a new editor, so the editor passed to getPreferences must be
        // the same instance that is committed.
        SharedPreferences.Editor editor = getEditor();
        dataStore.getPreferences(editor, context).putString("access_token", token);
        editor.commit();
    }

    /**
     * 下载码
     */
    public final String fetchUid(String token) {
        CodeIndexer codeIndexer = dataStore.getCodeIndexer(context);
        // The token is passed to the code indexer, and its uid result is returned unchanged.
        return codeIndexer.lookupUid(token);
    }

    /**
     * 根据验证码，上传笔记
     * 
     * @param uid
     * @return int
     */
    public final int uploadBackup(String uid) {
        CodeIndexer codeIndexer = dataStore.getCodeIndexer(context);
        NoteStore noteStore = dataStore.getNoteStore(getDatabase(), context);

        // maxDate is the current time and minDate is 60 days earlier. Both are formatted as date
        // keys, so the upload covers the notes listed between those two keys.
        Date minDate, maxDate = new Date();
        minDate = DateUtils.addDays(maxDate, -60);

        List temperatures = noteStore.listNotes(DateUtils.formatDate(minDate), DateUtils.formatDate(maxDate));
        TableConfig tableConfig = dataStore.getScheduleStore(getDatabase(), context).getCurrent();
        // The indexer's return code goes back to the caller unchanged, with no check here.
        return codeIndexer.upload(url_backup, uid, tableConfig, temperatures);
    }

    /**
     * 下载所有笔记
     * 
     * @param uid
     * @return int
     */
    public final int downloadBackup(String uid) {
        CodeIndexer codeIndexer = dataStore.getCodeIndexer(context);
        List temperatures = new ArrayList();
        TableConfig tableConfig = new PatternTable();

        // The call fills temperatures and tableConfig. Only 0 is treated as success; any other code
        // leaves local data untouched.
        int rc = codeIndexer.download(url_restore, uid, tableConfig, temperatures);
        if (rc == 0) {
            // An empty download leaves the existing notes alone. Otherwise every note is cleared
            // first, and each downloaded item is then saved under its own date.
            if (temperatures.size() > 0) {
                NoteStore noteStore = dataStore.getNoteStore(getDatabase(), context);
                noteStore.clearNotes();
                for (Iterator it = temperatures.iterator(); it.hasNext();) {
                    TypedItem temperature = (TypedItem) it.next();
                    noteStore.saveNote(temperature.date, temperature);
                }
            }

            // The schedule record and the sessions are replaced only when the downloaded config
            // has items. The record comes from the config's state, all sessions are cleared, and
            // each range's start day is cleared again before that range is added.
            List items = tableConfig.getItems();
            if (items.size() > 0) {
                dataStore.getScheduleStore(getDatabase(), context).setRecord(tableConfig.getState());
                SessionStore cycleDayStore = dataStore.getSessionStore(getDatabase(), context);
                cycleDayStore.clearSessions();
                for (Iterator it = items.iterator(); it.hasNext();) {
                    DateRange days = (DateRange) it.next();
                    cycleDayStore.clearDate(days.start);
                    cycleDayStore.addSession(days);
                }
            }
        }

        return rc;
    }

    /**
     * 获取访问令牌
     */
    public final String getAccessToken() {
        SharedPreferences.Editor editor = getEditor();
        // An editor is passed here only to reach the preferences wrapper; this is a read, so
        // nothing is committed.
        return dataStore.getPreferences(editor, context).getString("access_token");
    }

    /**
     * 下个备份日期
     */
    public final void scheduleNextBackup() {
        SharedPreferences.Editor editor = getEditor();
        // 2592000000 ms equals 30 × 24 × 3600 × 1000, so backup_time is stored as the epoch
        // milliseconds 30 days after the current time.
        long thirtyDaysLater = (new Date()).getTime();
        // 30天后
        thirtyDaysLater += 2592000000L;
        dataStore.getPreferences(editor, context).putLong("backup_time", thirtyDaysLater);
        editor.commit();
    }

}
