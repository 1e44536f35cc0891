/*
 * Keeps at most one pending reminder alarm aimed at NotificationAlarmReceiver. Each
 * scheduleNotification call cancels the existing alarm first. It then sets a new one only when the
 * notification_status preference is on, the record has a positive averageCycle and an endDate, and
 * the computed time is no more than a day past. Preferences are read once in the constructor.
 */
package com.velvolix.android.lunalunalite.b.c.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.control.receiver.NotificationAlarmReceiver;
import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.model.ScheduleRecord;
import com.velvolix.android.lunalunalite.store.Preferences;
import com.velvolix.android.lunalunalite.store.ProfileSource;
import com.velvolix.android.lunalunalite.b.c.factory.BaseDao;
import com.jingqi.dayima.R;

import java.util.Date;
import java.util.Random;

/** Alarm Wrapper Dao. This is the alert tool for menstruation */
public final class MensesNotificationScheduler extends BaseDao implements
		ProfileSource {
	private Preferences	preferences;
	public MensesNotificationScheduler(Context context) {
		super(context);
		preferences = settings.getPreferences((SharedPreferences.Editor) null, context);
	}
	@Override
	public String getTickerText() {
		Resources resources = context.getResources();
		return resources.getString(R.string.str_notification_tickertext_menses);
	}
	@Override
	public void scheduleNotification(ScheduleRecord session) {
        Date triggerDate = null;
        // delete existing alarm setting!!        
        AlarmManager            alarmManager  = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // This PendingIntent and the one built for set share action, receiver class and request
        // code 0, so Android treats them as the same and the cancel removes the earlier alarm.
        Intent launcher = new Intent("com.velvolix.android.lunalunalite.intent.action.NOTIFICATION_MENSES").setClass(context, NotificationAlarmReceiver.class);
        PendingIntent           sender = PendingIntent.getBroadcast(context, 0, launcher,
                PendingIntent.FLAG_CANCEL_CURRENT);
        
        alarmManager.cancel(sender);

        if (preferences.getBoolean("notification_status")) {
			// Without a positive averageCycle and an end date, triggerDate stays null and no new alarm
			// is set.
			if (session != null && session.averageCycle > 0 && session.endDate != null) {
				// Example: offsets of 37 minutes and 12 hours are added to endDate, the result
				// goes through DateUtils.normalize, then 7 days are subtracted; the hour offset
				// ranges 0–29.
				Random r = new Random();
				triggerDate = DateUtils.addMinutes(session.endDate, r.nextInt(60));
				triggerDate = DateUtils.addHours(triggerDate, r.nextInt(30));
				triggerDate = DateUtils.normalize(triggerDate);
				triggerDate = DateUtils.addDays(triggerDate, -7);
			}
			boolean replaceMenses = false;
			Date now = DataHub.getInstance().clock.getNow();
			// A trigger in the future or less than 86,400,000 ms past is set; AlarmManager
			// delivers a past-due RTC_WAKEUP alarm promptly.
			if (triggerDate != null && (now.getTime() - triggerDate.getTime()) < 86400000) {
                replaceMenses = true;
            }
	        // set the alarm unless its time passed more than a day ago
	        if (replaceMenses) {	        	
	            AlarmManager            am  = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	            Intent                  intent = new Intent(context, NotificationAlarmReceiver.class);
	            intent.setAction("com.velvolix.android.lunalunalite.intent.action.NOTIFICATION_MENSES");
	            PendingIntent           send = PendingIntent.getBroadcast(context, 0, intent,
	                    PendingIntent.FLAG_CANCEL_CURRENT);
	            am.set(AlarmManager.RTC_WAKEUP, triggerDate.getTime(), send);
	        }
		}
	}
}
