/*
 * Handles three broadcasts. After boot or a time-zone change it asks NotificationController to
 * reschedule, since alarms do not survive a reboot. On the app's own NOTIFICATION_MENSES action it
 * posts a notification whose text comes from the controller's stored setting. Tapping the
 * notification opens TopPageActivity, and the notification then cancels itself.
 */
package com.velvolix.android.lunalunalite.control.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.velvolix.android.lunalunalite.control.activity.TopPageActivity;
import com.velvolix.android.lunalunalite.control.data.NotificationController;
import com.jingqi.dayima.R;

public class NotificationAlarmReceiver extends BroadcastReceiver {

    /**
     * Recreated on each onReceive with that broadcast's context; nothing is kept between
     * broadcasts.
     */
    private NotificationController alarmScheduler ;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        alarmScheduler = new NotificationController(context) ;
        String act = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(act) || Intent.ACTION_TIMEZONE_CHANGED.equals(act)) {
           alarmScheduler.refreshNotification();
        } else if ("com.velvolix.android.lunalunalite.intent.action.NOTIFICATION_MENSES".equals(act) ) {
            NotificationManager nManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification();
            Resources res = context.getResources();
            String contentTitle = res.getString(R.string.str_notification_conten_ttitle);
            String contentText = alarmScheduler.getNotificationSetting();
            notification.icon = R.drawable.appicon_lunaluna;
            notification.tickerText = contentText;
            notification.defaults = Notification.DEFAULT_SOUND;
            
            notification.audioStreamType = Notification.STREAM_DEFAULT;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            Intent i = new Intent(context, TopPageActivity.class);
            // CLEAR_TOP closes any activities above an existing TopPageActivity in the task
            // instead of stacking a new copy on top.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_UPDATE_CURRENT reuses any pending intent with request code 0 and refreshes its
            // contents.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
            // The id is always 0, so each new notification replaces the previous one rather than
            // adding another.
            nManager.notify(0, notification);
        } 
    }
}
