/*
 * Finishes the given activity when the download error dialog is cancelled, matching what its
 * button does.
 */
package com.velvolix.android.lunalunalite.update;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    private final Activity activity;

    FinishOnCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
