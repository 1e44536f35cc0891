/*
 * Actions that DataManagerDialog forwards from its buttons and from a dialog cancel; the
 * implementation decides whether the dialog closes.
 */
package com.velvolix.android.lunalunalite.control.dialog;

public interface DataManagerCallback {

    public void onBackup();

    public void onRestore();

    public void onCancel();

    public void onTokenConfirm();
}
