/*
 * Saves period start dates entered on a record screen, and reads back sessions and the saved start
 * cycle. savePeriodRecord validates the dates with the session store. In one transaction it then
 * removes the old start, adds one or two new starts, and either resyncs or stores the start cycle
 * before marking the database write successful and committing preferences. A failed check becomes
 * a single message id, and the notification is refreshed after the transaction ends.
 */
package com.velvolix.android.lunalunalite.control.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.control.model.IntArrayBox;
import com.velvolix.android.lunalunalite.model.DateRange;
import com.velvolix.android.lunalunalite.store.Preferences;
import com.velvolix.android.lunalunalite.store.SessionStore;
import com.jingqi.dayima.R;

import java.util.Date;
import java.util.List;

public final class PeriodRecordController extends CycleController {

    // クラス初期化の呼び出し
    public PeriodRecordController(Context context) {
        super(context);
    }

    // 新しい生理期間を挿入または更新
    public final IntArrayBox savePeriodRecord(Date oldPeriodStart, Date thisPeriodStart, Date thisPeriodEnd, Integer cycleRank) {

        IntArrayBox errorModel = null;
        int sessionError = 0;
        SQLiteDatabase database = null;

        try {
            database = this.getDatabase();
            database.beginTransaction();

            // セッションDBを操作
            SessionStore sessionStore = dataStore.getSessionStore(database, context);
            // A result of 0 means the dates and rank are accepted.
            sessionError = sessionStore.countRange(thisPeriodStart, thisPeriodEnd, cycleRank);

            // セッションエラーをチェック
            if (sessionError == 0) {
                // 以前の生理期間が無効になる
                if (oldPeriodStart != null) {
                    // The old start is removed before adding, so saving the same date as
                    // oldPeriodStart first clears it and then adds it again.
                    sessionStore.clearDate(oldPeriodStart);
                }

                DateRange currentSession = new DateRange();
                currentSession.start = thisPeriodStart;
                sessionStore.addSession(currentSession);

                // 2件目の日付がある場合は開始日として追加
                if (thisPeriodEnd != null) {
                    currentSession = new DateRange();
                    currentSession.start = thisPeriodEnd;
                    sessionStore.addSession(currentSession);
                }

                // 開始周期を同期または保存
                SharedPreferences.Editor editor = this.getEditor();
                if (cycleRank == null) {
                    this.syncStartCycle(database, editor);
                } else {
                    this.saveStartCycle(database, editor, cycleRank);
                }

                // コミットする
                database.setTransactionSuccessful();
                editor.commit();

            } else {
                // エラーメッセージ
                int messageId = 0;
                errorModel = new IntArrayBox();

                // Only codes 61 to 64 have a message. Any other non-zero code still returns a box,
                // holding {0}.
                if (sessionError == 61) {
                    messageId = R.string.str_prev_period_date_noinput_msg;

                } else if (sessionError == 62) {
                    messageId = R.string.str_prev_prev_period_date_noinput_msg;

                } else if (sessionError == 63) {
                    messageId = R.string.str_prev_period_date_futureday_msg;

                } else if (sessionError == 64) {
                    messageId = R.string.str_prev_prev_period_date_rang_msg;
                }

                errorModel.values = new int[]{messageId};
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

    // 生理記録の一覧を取得
    public final List getSessionList() {

        SQLiteDatabase database = this.getDatabase();
        SessionStore sessionStore = dataStore.getSessionStore(database, context);
        List sessions = sessionStore.listSessions();

        return sessions;
    }

    // 保存された開始周期を取得
    public final int getStartCycle() {

        // This reads the value written by saveStartCycle, which syncStartCycle removes when it
        // cannot be applied.
        Preferences preferences = dataStore.getPreferences(null, context);
        int targetStart = preferences.getInt("start_cycle");

        return targetStart;
    }

    // アンケート完了フラグを立てる
    public final void setQuestionnaireCompleted() {

        SharedPreferences.Editor editor = this.getEditor();
        Preferences prefs = dataStore.getPreferences(editor, context);

        prefs.putBoolean("questionnaire_completed", true);

        editor.commit();
    }
}
