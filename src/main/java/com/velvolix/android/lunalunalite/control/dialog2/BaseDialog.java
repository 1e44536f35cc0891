/*
 * Base for the app's dialogs: every instance uses the dialog style resource and consumes the
 * search key. Whether a touch outside cancels the dialog is read from isDismissible each time the
 * dialog starts. Subclasses override isDismissible to change that, and may call isNetworkAvailable
 * before network work.
 */
package com.velvolix.android.lunalunalite.control.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import com.jingqi.dayima.R;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.dialog);
    }

    /**
     * Returns true here, so outside touches cancel by default.
     */
    public boolean isDismissible() {
        return true;
    }

    protected final boolean isNetworkAvailable() {
        ConnectivityManager connManager = (ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so null counts as
        // unavailable.
        return networkInfo != null && networkInfo.isAvailable();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The search key is swallowed here so it never reaches the default dialog handling. Every
        // other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied on every start, so a subclass whose isDismissible answer changes gets the new
        // behaviour the next time the dialog is shown.
        setCanceledOnTouchOutside(isDismissible());
    }
}
