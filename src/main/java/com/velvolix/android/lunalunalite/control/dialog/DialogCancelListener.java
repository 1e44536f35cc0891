/*
 * Passes a DataManagerDialog cancel event to that dialog's callback onCancel, reading the callback
 * field each time a cancel happens.
 */
package com.velvolix.android.lunalunalite.control.dialog;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

    final DataManagerDialog dialog;

    DialogCancelListener(DataManagerDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        dialog.callback.onCancel();
    }
}
