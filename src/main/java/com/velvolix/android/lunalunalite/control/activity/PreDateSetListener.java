/*
 * Date-set handler for the previous period date; it keeps the picked values, builds preDate and
 * shows it in the selected field.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.velvolix.android.lunalunalite.common.AppHelper;
import com.velvolix.android.lunalunalite.common.DateUtils;

final class PreDateSetListener implements DatePickerDialog.OnDateSetListener {
    final PeriodStartDateCycleActivity periodActivity;

    PreDateSetListener(PeriodStartDateCycleActivity periodStartDateCycleActivity) {
        periodActivity = periodStartDateCycleActivity;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month,
            int day) {
        // The raw picker values, with the month still zero-based, are kept on the activity.
        periodActivity.dialogYear = year;
        periodActivity.dialogMonth = month;
        periodActivity.dialogDay = day;
        // The picker's month is zero-based; buildDate takes it 1-based.
        periodActivity.preDate = DateUtils.buildDate(periodActivity.dialogYear,
                periodActivity.dialogMonth + 1, periodActivity.dialogDay);
        // The field shows AppHelper's display format, not the yyyy/MM/dd key format.
        periodActivity.selectedView.setText(AppHelper.getInstance()
                .formatDate(periodActivity.preDate));
    }
}
