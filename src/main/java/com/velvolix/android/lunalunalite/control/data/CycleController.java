/*
 * Keeps the calendar's saved start cycle in step with the cycle table after period data changes.
 * Both helpers read the current table from the schedule store and write through a preferences
 * editor that the caller supplies, so the caller owns the database transaction and the commit.
 * Each helper ends by removing the three popup flags.
 */
package com.velvolix.android.lunalunalite.control.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.velvolix.android.lunalunalite.model.base.TableConfig;
import com.velvolix.android.lunalunalite.store.Preferences;
import com.velvolix.android.lunalunalite.store.ScheduleStore;

import java.util.List;

/**
 * Subclasses call these helpers inside their own database transaction and commit the editor
 * themselves. Nothing in this class commits.
 */
public class CycleController extends BaseController {

    // クラス初期化の呼び出し
    public CycleController(Context context) {
        super(context);
    }

    // ポップアップ表示フラグを削除
    private static void clearPopupFlags(Preferences preferences) {
        // Both helpers call this last, with the same editor-backed preferences, so the removals
        // land in the caller's commit.
        preferences.removeKey("popup_show_no_period_data");
        preferences.removeKey("popup_show_abnormal_period_cycle");
        preferences.removeKey("popup_show_over_hesitateday");
    }

    // カレンダーに表示する周期数の同期
    protected final void syncStartCycle(SQLiteDatabase database, SharedPreferences.Editor editor) {

        // 周期表データを取得
        ScheduleStore scheduleStore = dataStore.getScheduleStore(database, context);
        TableConfig tableConfig = scheduleStore.getCurrent();
        List dateRanges = tableConfig.getItems();

        Preferences preferences = dataStore.getPreferences(editor, context);
        int targetStart = preferences.getInt("start_cycle");

        // 選択メンスがある場合のみtrue
        boolean bNext = ((targetStart > 0) && (dateRanges != null) && (dateRanges.size() == 1));

        // 選択メンスがある場合の処理
        if (bNext) {
            scheduleStore.setCurrentAt(tableConfig, targetStart);
        } else {
            // 選択メンスがない場合の処理
            scheduleStore.setCurrent(tableConfig);
            // 保存された開始周期を削除
            preferences.removeKey("start_cycle");
        }

        clearPopupFlags(preferences);
    }

    // カレンダーに表示する周期数の保存
    protected final void saveStartCycle(SQLiteDatabase database, SharedPreferences.Editor editor, int startCycle) {

        // スケジュールストアを取得
        ScheduleStore scheduleStore = dataStore.getScheduleStore(database, context);

        // 現在のテーブルを取得
        TableConfig tableConfig = scheduleStore.getCurrent();

        // 開始周期を保存
        scheduleStore.setCurrentAt(tableConfig, startCycle);

        Preferences preferences = dataStore.getPreferences(editor, context);
        // The value is also kept in preferences so that a later syncStartCycle can reapply it.
        preferences.putInt("start_cycle", startCycle);

        clearPopupFlags(preferences);
    }
}
