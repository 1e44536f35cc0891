/*
 * Receives date and time-zone change broadcasts and asks NotificationController to schedule the
 * reminder again.
 */
package com.velvolix.android.lunalunalite.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvolix.android.lunalunalite.control.data.NotificationController;

/**
 * Date or time zone change: the period reminder is set again for the new clock.
 */
public final class TimeChangeReceiver extends BroadcastReceiver {

    /**
     * The context given at construction is used, not the one that arrives with the broadcast.
     */
    private final Context context;

    public TimeChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Rebuilds the scheduled reminder so it fires at the right time on the changed clock.
        new NotificationController(context).refreshNotification();
    }
}
