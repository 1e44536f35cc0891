/*
 * Carries a context and a text to another thread's queue and shows them as a short Toast when run;
 * each run builds a new Toast.
 */
package com.velvolix.android.lunalunalite.update;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast; posted to the main thread by the download task.
 */
final class ToastRunnable implements Runnable {

    private final Context context;

    private final String text;

    ToastRunnable(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public final void run() {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
