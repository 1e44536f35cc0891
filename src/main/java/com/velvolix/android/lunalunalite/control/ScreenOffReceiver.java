/*
 * Receives the screen-off broadcast and records start type 3 through SettingsController. That
 * value is what makes a later resumed screen ask for the password.
 */
package com.velvolix.android.lunalunalite.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvolix.android.lunalunalite.control.data.SettingsController;

/**
 * Screen off: start type 3, so the next screen resumed asks for the password when one is set.
 */
public final class ScreenOffReceiver extends BroadcastReceiver {

    /**
     * The context given at construction is the one used, not the one passed with the broadcast.
     */
    private final Context context;

    public ScreenOffReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Start type 3 marks the lock state that the resumed screen checks.
        new SettingsController(context).setActivityStartType(3);
    }
}
