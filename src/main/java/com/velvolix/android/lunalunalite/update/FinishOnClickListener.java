/*
 * Finishes the given activity when any button of the download error dialog is pressed, whatever
 * button index arrives.
 */
package com.velvolix.android.lunalunalite.update;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    FinishOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
