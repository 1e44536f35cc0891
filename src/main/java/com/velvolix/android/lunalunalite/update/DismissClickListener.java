/*
 * Closes the dialog it was built with when the view is clicked; the update dialog uses it for its
 * ok button.
 */
package com.velvolix.android.lunalunalite.update;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    private final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
