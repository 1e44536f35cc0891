/*
 * Handler for the start screen that moves on to the next activity when message 0 arrives.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 起始屏: message 0 opens the next screen.
 */
final class SplashHandler extends Handler {

    final MainActivity activity;

    SplashHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Every other message code is ignored.
        if (message.what == 0) {
            MainActivity.startNextActivity(activity);
        }
    }
}
