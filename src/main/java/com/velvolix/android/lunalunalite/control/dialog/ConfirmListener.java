/*
 * Callback that ConfirmDialog runs when OK is tapped, just before it dismisses itself.
 */
package com.velvolix.android.lunalunalite.control.dialog;

public interface ConfirmListener {

    public void onConfirm();

}
