/*
 * Stores the notification_status on/off flag in preferences and passes the remaining notification
 * work to the notification store. The ticker text is read from that store, and a refresh hands it
 * the schedule store's current record.
 */
package com.velvolix.android.lunalunalite.control.data;

import android.content.Context;
import android.content.SharedPreferences;

public final class NotificationController extends BaseController {

    public NotificationController(Context context) {
        super(context);
    }

    /**
     * 设置是否显示通知
     * 
     * @param isShow
     *            是否显示
     */
    public final void setNotificationEnabled(boolean isShow) {
        SharedPreferences.Editor editor = getEditor();
        dataStore.getPreferences(editor, context).putBoolean("notification_status", isShow);
        editor.commit();
    }

    /**
     * 获取是否显示通知
     */
    public final boolean isNotificationEnabled() {
        return dataStore.getPreferences(null, context).getBoolean("notification_status");
    }

    /**
     * 获取通知详情
     */
    public final String getNotificationSetting() {
        return dataStore.getNotificationStore(context).getTickerText();
    }

    /**
     * 刷新通知
     */
    public final void refreshNotification() {
        // The record is read from the schedule store at call time, so the refresh reflects
        // whatever schedule state has already been written.
        dataStore.getNotificationStore(context).scheduleNotification(dataStore.getScheduleStore(getDatabase(), context).getRecord());
    }

}
