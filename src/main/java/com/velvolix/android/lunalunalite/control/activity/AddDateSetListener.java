package com.velvolix.android.lunalunalite.control.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.control.EventCenter;
import com.velvolix.android.lunalunalite.control.IntBox;
import com.velvolix.android.lunalunalite.control.model.EventRecord;
import com.velvolix.android.lunalunalite.control.model.IntArrayBox;

import java.util.Date;

/**
 * Adds a period starting on the picked date.
 */
final class AddDateSetListener implements DatePickerDialog.OnDateSetListener {

	final PeriodListActivity activity;

	AddDateSetListener(final PeriodListActivity periodListActivity) {
		this.activity = periodListActivity;
	}

	@Override
	public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
		activity.selectedYear = year;
		activity.selectedMonth = month;
		activity.selectedDay = day;
		// The picker's month is zero-based.
		Date date = DateUtils.buildDate(year, month + 1, day);

		EventRecord record = new EventRecord();
		record.startTime = date;
		IntArrayBox error = activity.repository.addPeriodStart(record);

		if (error != null) {
			Toast.makeText(activity, error.values[0], Toast.LENGTH_SHORT).show();
		} else {
			EventCenter.getInstance().post(new IntBox(1));
			// A dialog does not pause the activity, so the list is refreshed here.
			activity.refreshList();
			activity.adapter.indexOfDate(date, 1);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
