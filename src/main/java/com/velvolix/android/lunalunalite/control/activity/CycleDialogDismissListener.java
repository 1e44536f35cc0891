/*
 * Dismiss handler for the cycle-length choice dialog; it stores the chosen number of days and
 * shows it in the selected field.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.content.DialogInterface;

import com.velvolix.android.lunalunalite.control.dialog.CommonChoiceDialog;
import com.jingqi.dayima.R;

final class CycleDialogDismissListener implements DialogInterface.OnDismissListener {
    /**
     * selectedView is the field that opened the dialog and is written once the choice is read.
     */
    final PeriodStartDateCycleActivity periodActivity;

    CycleDialogDismissListener(PeriodStartDateCycleActivity periodStartDateCycleActivity) {
        periodActivity = periodStartDateCycleActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The chosen key is the plain number of days (24-45).
        periodActivity.cycleLength = Integer.parseInt(
                ((CommonChoiceDialog) dialogInterface).getSelectedKey());
        // The number comes before the day suffix: 28 gives "28" followed by the suffix string.
        periodActivity.selectedView.setText(periodActivity.cycleLength
                + periodActivity.getString(R.string.str_period_start_cycle_day));
        // The field goes back to its normal pink background once the dialog closes.
        periodActivity.selectedView
                .setBackgroundResource(R.drawable.period_start_date_pink01);
    }
}
