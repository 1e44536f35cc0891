/*
 * Date picker callback for PeriodStartDatesActivity that stores the picked year, month and day on
 * the activity. It builds a Date, saves it into one of two start-date fields chosen by the id of
 * the view being edited, and shows the formatted date in that view. The activity's currentDateView
 * picks the field, so it must point at the tapped view before the picker reports a date.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.velvolix.android.lunalunalite.common.AppHelper;
import com.velvolix.android.lunalunalite.common.DateUtils;
import com.jingqi.dayima.R;

import java.util.Date;

final class PeriodStartDateSetListener implements DatePickerDialog.OnDateSetListener {
    final PeriodStartDatesActivity periodActivity;

    PeriodStartDateSetListener(PeriodStartDatesActivity periodStartDatesActivity) {
        periodActivity = periodStartDatesActivity;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month,
            int day) {
        periodActivity.dialogYear = year;
        periodActivity.dialogMonth = month;
        periodActivity.dialogDay = day;
        // DatePicker months are 0-based, so 1 is added before building the date: picking March
        // gives month 2, and buildDate receives 3.
        Date date = DateUtils.buildDate(periodActivity.dialogYear,
                periodActivity.dialogMonth + 1, periodActivity.dialogDay);
        switch (periodActivity.currentDateView.getId()) {
          case R.id.tv_period_start_pre_date:
              periodActivity.preStartDate = date;
              break;
          case R.id.tv_period_start_pre_pre_date:
              periodActivity.prePreStartDate = date;
              break;
          // A view with any other id still has its text set below, but neither stored date
          // changes.
          default:
              break;
        }
        periodActivity.currentDateView.setText(AppHelper.getInstance()
                .formatDate(date, new String[0]));
    }
}
