/*
 * Drives the download dialogs: onStart shows a spinner as the tracked current dialog, onProgress
 * updates its text, and onResult closes it.
 */
package com.velvolix.android.lunalunalite.update;

import android.app.Dialog;
import android.content.Context;

final class DownloadCallback extends TaskCallback {

    private final Context context;

    DownloadCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onStart() {
        Dialog progressDialog = UpdateDialogs.createProgressDialog(context);
        UpdateDialogs.setCurrentDialog(progressDialog).show();
    }

    @Override
    public final void onProgress(Object value) {
        UpdateDialogs.updateProgressMessage((String) value);
    }

    @Override
    public final void onResult(Integer result) {
        UpdateDialogs.dismissCurrentDialog();

        if (cancelled) {
            return;
        }

        // Result 2 shows an error dialog that finishes the activity, so context must be an
        // Activity; 1 and other codes show nothing.
        switch (result) {
            case 2:
                Dialog errorDialog = UpdateDialogs.createErrorDialog(context);
                UpdateDialogs.setCurrentDialog(errorDialog).show();
                break;
            case 1:
            default:
        }
    }
}
