/*
 * Checks NotificationController's reminder through the AlarmManager and NotificationManager
 * shadows. Enabling and refreshing schedules an alarm, and firing that alarm posts the
 * notification. After the reminder is enabled, date, time zone and boot broadcasts each set the
 * alarm again.
 */
package com.velvolix.android.lunalunalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.jingqi.dayima.R;
import com.velvolix.android.lunalunalite.control.activity.TopPageActivity;
import com.velvolix.android.lunalunalite.control.data.NotificationController;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/** The period reminder: its alarm, the notification it posts, and setting it again after clock changes. */
public class ReminderTest extends AppTestCase {

    static ShadowAlarmManager alarms() {
        return shadowOf(app().getSystemService(AlarmManager.class));
    }

    @Test
    public void alarmPostsNotificationThatOpensTopPage() {
        TopPageTest.periods(10, 28);
        NotificationController reminder = new NotificationController(app());
        reminder.setNotificationEnabled(true);
        reminder.refreshNotification();
        // Firing the next alarm sends its pending intent, and idling the main looper lets the
        // receiver run and post the notification before it is read.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = app().getSystemService(NotificationManager.class);
        Notification posted = shadowOf(manager).getNotification(0);
        assertNotNull(posted);
        assertEquals(app().getString(R.string.str_notification_tickertext_menses), posted.tickerText.toString());
        assertEquals(app().getString(R.string.str_notification_conten_ttitle),
                posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(TopPageActivity.class.getName(), open.getComponent().getClassName());
        // The flag is masked out because the intent may carry other flags as well.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, open.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void dateOrTimeZoneChangeAndRebootSetTheAlarmAgain() {
        TopPageTest.periods(10, 28);
        NotificationController reminder = new NotificationController(app());
        String[] actions = {Intent.ACTION_DATE_CHANGED, Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_BOOT_COMPLETED};
        for (String action : actions) {
            // Refreshing while disabled must leave no alarm, even though the previous round had
            // one scheduled.
            reminder.refreshNotification();
            assertNull(action, alarms().peekNextScheduledAlarm());
            // The reminder is enabled without a refresh, so only the broadcast can set the alarm;
            // the action is passed as the assertion message to name the round that fails.
            reminder.setNotificationEnabled(true);
            app().sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(action, alarms().peekNextScheduledAlarm());
            reminder.setNotificationEnabled(false);
        }
    }
}
