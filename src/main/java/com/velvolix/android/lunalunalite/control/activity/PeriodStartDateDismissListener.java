/*
 * Dismiss listener for a dialog opened from PeriodStartDatesActivity: however the dialog closes,
 * the date view being edited gets its normal pink background back.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.content.DialogInterface;

import com.jingqi.dayima.R;

final class PeriodStartDateDismissListener implements DialogInterface.OnDismissListener {
    final PeriodStartDatesActivity periodActivity;

    PeriodStartDateDismissListener(PeriodStartDatesActivity periodStartDatesActivity) {
        periodActivity = periodStartDatesActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // currentDateView must already point at the edited view when the dialog closes.
        periodActivity.currentDateView
                .setBackgroundResource(R.drawable.period_start_date_pink01);
    }
}
