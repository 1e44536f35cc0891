/*
 * Reports a long click to the adapter's listener with a fixed row position; a null listener makes
 * the click a no-op.
 */
package com.velvolix.android.lunalunalite.view;

import android.view.View;

final class PositionLongClickListener implements View.OnLongClickListener {

    final PeriodListAdapter owner;

    /**
     * Final, so a recycled row view needs a new handler whenever its position changes.
     */
    private final int position;

    PositionLongClickListener(PeriodListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (owner.listener != null) {
            owner.listener.onPositionSelected(position);
        }
        return true;
    }

}
