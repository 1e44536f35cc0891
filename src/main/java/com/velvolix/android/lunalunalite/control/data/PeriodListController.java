/*
 * Records, lists and deletes period entries for the period screens and keeps the saved start cycle
 * in line after each change. Each write opens a database transaction, lets the session store check
 * or change rows, then calls syncStartCycle with a fresh editor. Only a zero check result marks
 * the transaction successful and commits the editor. A non-zero code becomes a pair of message and
 * analytics string ids. The notification is refreshed after the transaction ends, whether or not
 * the check passed. History is read by walking the cycle table backwards from its newest range.
 */
package com.velvolix.android.lunalunalite.control.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.common.AppHelper;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.control.model.EventRecord;
import com.velvolix.android.lunalunalite.control.model.IntArrayBox;
import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.model.DateRange;
import com.velvolix.android.lunalunalite.model.base.TableConfig;
import com.velvolix.android.lunalunalite.store.Preferences;
import com.velvolix.android.lunalunalite.store.ScheduleStore;
import com.velvolix.android.lunalunalite.store.SessionStore;
import com.jingqi.dayima.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PeriodListController extends CycleController {

    // クラス初期化の呼び出し
    public PeriodListController(Context context) {
        super(context);
    }

    // セッションのエラーメッセージを取得
    private static int[] getErrorMessageIds(int sessionError) {

        int messageId = R.string.str_peroid_start_abnormal_msg;
        int analyticsPath = R.string.analytics_item_startdate_err_abnormal;

        if (sessionError == 2) {
            messageId = R.string.str_peroid_start_futureday_msg;
            analyticsPath = R.string.analytics_item_startdate_err_futureday;
        } else if (sessionError == 3) {
            messageId = R.string.str_peroid_start_afterend_msg;
            analyticsPath = R.string.analytics_item_startdate_err_afterend;
        } else if (sessionError == 4 || sessionError == 5) {
            messageId = R.string.str_peroid_start_abnormal_msg;
            analyticsPath = R.string.analytics_item_startdate_err_abnormal;
        } else if (sessionError == 11) {
            messageId = R.string.str_peroid_end_futureday_msg;
            analyticsPath = R.string.analytics_item_enddate_err_futureday;
        } else if (sessionError == 12) {
            messageId = R.string.str_peroid_end_beforestart_msg;
            analyticsPath = R.string.analytics_item_enddate_err_beforestart;
        } else if (sessionError == 13) {
            messageId = R.string.str_peroid_end_afternext_msg;
            analyticsPath = R.string.analytics_item_enddate_err_afternext;
        } else if (sessionError == 21) {
            messageId = R.string.str_peroid_repeat_msg;
            analyticsPath = R.string.analytics_item_startdate_err_repeat;
        } else if (sessionError == 22) {
            messageId = R.string.str_peroid_before36_msg;
            analyticsPath = R.string.analytics_item_startdate_err_before36;
        } else {
            messageId = 0;
            analyticsPath = 0;
        }

        return new int[]{messageId, analyticsPath};
    }

    // 生理開始日を挿入
    public final IntArrayBox addPeriodStart(EventRecord eventRecord) {

        IntArrayBox errorModel = null;
        DateRange currentSession = new DateRange();
        currentSession.start = eventRecord.startTime;

        SQLiteDatabase database = null;

        try {
            database = this.getDatabase();

            // トランザクション開始
            database.beginTransaction();

            // セッションDB操作
            SessionStore sessionStore = dataStore.getSessionStore(database, context);
            // A result of 0 means the date can be stored. Any other value is treated as an error
            // code.
            int sessionError = sessionStore.indexOfDate(currentSession.start);

            if (sessionError == 0) {
                sessionStore.updateSession(currentSession);

                // 開始周期を同期
                SharedPreferences.Editor editor = this.getEditor();
                // This runs on the same database handle before the transaction is marked
                // successful, so its read of the current table happens inside the transaction that
                // holds the new session.
                this.syncStartCycle(database, editor);

                // コミットする
                database.setTransactionSuccessful();
                // Preferences are committed only on the accepted path, so a rejected date leaves
                // start_cycle and the popup flags untouched.
                editor.commit();

            } else {
                errorModel = new IntArrayBox();
                errorModel.values = getErrorMessageIds(sessionError);
            }

        } finally {
            // The null check covers getDatabase throwing before a handle exists. Ending without
            // setTransactionSuccessful rolls the writes back.
            if (database != null) {
                database.endTransaction();
            }
        }

        // 通知更新
        NotificationController controller;
        // This runs after endTransaction, on both the accepted and the rejected path.
        controller = new NotificationController(context);
        controller.refreshNotification();

        return errorModel;
    }

    // 生理カレンダー画面でDB追加を呼び出して
    public final IntArrayBox addPeriodRange(EventRecord current, EventRecord previous, EventRecord next, EventRecord edited, boolean startEdited) {

        IntArrayBox errorModel = null;
        DateRange range;
        range = new DateRange();
        range.start = edited.startTime;
        range.end = edited.createdAt;

        // The session is keyed by current's start date, not by the new range's start.
        String dateKey = DateUtils.formatKey(current.startTime);

        SQLiteDatabase database = null;
        try {
            database = this.getDatabase();
            database.beginTransaction();

            // セッションDBを操作
            SessionStore sessionStore = dataStore.getSessionStore(database, context);
            int sessionError;

            // startEdited chooses the check: the full check against the new start, or the between check
            // against the new end.
            if (startEdited) {
                sessionError = sessionStore.countSessions(current, previous, next, range.start);

            } else {
                sessionError = sessionStore.countBetween(current, next, range.end);
            }

            // エラーがなければ保存する
            if (sessionError == 0) {
                // This is reached only after whichever check ran has returned 0.
                sessionStore.putSession(dateKey, range);

                // 開始周期を同期
                SharedPreferences.Editor editor = this.getEditor();
                this.syncStartCycle(database, editor);

                // コミットする
                database.setTransactionSuccessful();
                editor.commit();

            } else {
                errorModel = new IntArrayBox();
                errorModel.values = getErrorMessageIds(sessionError);
            }

        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }

        // 通知更新
        NotificationController controller;
        controller = new NotificationController(context);
        controller.refreshNotification();

        return errorModel;
    }

    // 生理日履歴を取得
    public final List getRecentPeriods(TableConfig current) {

        List output = new ArrayList<>();

        // データベースが空または周期表データがない場合は空を返す
        if (current == null) {
            return output;
        }

        if (current.getItems() == null) {
            return output;
        }

        Date today = DataHub.getInstance().clock.getCurrentDate();
        // The schedule store gets a null database here because it is used only for getTimeline
        // below.
        ScheduleStore scheduleStore = dataStore.getScheduleStore(null, context);

        List dateRanges = current.getItems();

        int itemCount = dateRanges.size();
        boolean darkRow = false;
        // pos walks the list from the last (newest) index downward, and i counts the records
        // produced, capping output at 12. For 20 ranges, indices 19 down to 8 are shown.
        int pos = itemCount - 1, i = 0;

        // 新しい順に最大12件の生理日を追加
        while ((pos >= 0) && (i < 12)) {
            // 最終行では周期日数を表示しない
            if (i == 11) {
                // The flag is set at the twelfth record and is only reached once, so that row gets
                // an empty memo even when an older range exists.
                darkRow = true;
            }

            EventRecord res = new EventRecord();
            int pastCycle;
            Date startTime;
            Date endTime;
            DateRange dateRange = (DateRange) dateRanges.get(pos);
            // Only the newest range takes its cycle length from the table state, or 0 when there is no
            // state. Older ranges use their own cycleLength.
            if (pos == itemCount - 1) {
                if (current.getState() != null) {
                    pastCycle = current.getState().averageCycle;
                } else {
                    pastCycle = 0;
                }
            } else {
                pastCycle = dateRange.cycleLength;
            }

            startTime = dateRange.start;
            endTime = dateRange.end;

            // 前回の開始日からの日数を設定
            if (pos != 0 && !darkRow) {
                DateRange previousDateRange = (DateRange) dateRanges.get(pos - 1);
                res.memo = String.valueOf(DateUtils.daysBetween(previousDateRange.start, dateRange.start));

            } else {
                res.memo = "";
            }

            // 記録された終了日を設定
            res.createdAt = endTime;

            // 推測するか、決定するかをチェック
            if ((endTime == null) && (pastCycle >= current.getOffset()) && (pastCycle <= current.getLength())) {
                // An end is estimated only when none was recorded and the cycle length lies within
                // offset..length inclusive. createdAt above keeps the recorded value, possibly
                // null.
                endTime = scheduleStore.getTimeline(startTime, pastCycle, current).second;
            }

            // 生理開始日を追加
            res.startTime = startTime;
            AppHelper helper = AppHelper.getInstance();
            res.label = helper.formatDate(startTime, new String[]{});

            // 生理終了を表示する必要があるかどうかをチェック
            if (endTime != null && DateUtils.compareDates(endTime, today) <= 0) {
                // 生理終了日を追加
                res.updatedAt = endTime;
                res.code = helper.formatDate(endTime, new String[]{});
            }

            // 一部にカッコを追加
            if (StringUtil.isNotBlank(res.memo)) {
                // Memo is empty for the oldest row and the twelfth row, so isNotBlank keeps those
                // rows without parentheses.
                res.memo = "(" + res.memo + ")";
            }

            i++;
            pos--;
            output.add(res);
        }

        return output;
    }

    // 生理日履歴の削除
    public final void deletePeriods(List periods) {

        SQLiteDatabase database = null;

        try {
            database = this.getDatabase();
            database.beginTransaction();

            SessionStore sessionStore = dataStore.getSessionStore(database, context);
            for (Object obj : periods) {
                EventRecord eventRecord = (EventRecord) obj;
                sessionStore.clearDate(eventRecord.startTime);
            }

            // 開始周期を同期
            SharedPreferences.Editor editor = this.getEditor();
            this.syncStartCycle(database, editor);

            // コミットする
            database.setTransactionSuccessful();
            editor.commit();

        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }

        // 通知更新
        NotificationController controller;
        controller = new NotificationController(context);
        controller.refreshNotification();
    }

    // MENSELISTフラグがあるかを判定
    public final boolean hasMenseList() {

        Preferences preferences = dataStore.getPreferences(null, context);

        // Reads the page-access flag that clearMenseList sets.
        boolean bExist = preferences.isPageAccessed("MENSELIST");

        return bExist;
    }

    // MENSELISTフラグをリセット
    public final void clearMenseList() {

        SharedPreferences.Editor editor = this.getEditor();
        Preferences preferences = dataStore.getPreferences(editor, context);
        preferences.markPageAccessed("MENSELIST");

        // コミットする
        editor.commit();
    }
}
