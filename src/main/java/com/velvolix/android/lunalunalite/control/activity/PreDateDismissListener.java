/*
 * Dismiss handler for the previous-date picker that restores the selected field's normal pink
 * background.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.content.DialogInterface;

import com.jingqi.dayima.R;

final class PreDateDismissListener implements DialogInterface.OnDismissListener {
    final PeriodStartDateCycleActivity periodActivity;

    PreDateDismissListener(PeriodStartDateCycleActivity periodStartDateCycleActivity) {
        periodActivity = periodStartDateCycleActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Runs on every dismissal, whether a date was set or not.
        periodActivity.selectedView
                .setBackgroundResource(R.drawable.period_start_date_pink01);
    }
}
