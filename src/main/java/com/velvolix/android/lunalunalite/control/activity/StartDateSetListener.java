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
 * Moves the start of the selected period. The list runs newest first, so the row below
 * (nextRecord) is the older period and the row above (previousRecord) the newer one.
 */
final class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

	final PeriodListActivity activity;

	StartDateSetListener(final PeriodListActivity periodListActivity) {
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
		record.createdAt = activity.selectedRecord.createdAt;
		IntArrayBox error = activity.repository.addPeriodRange(activity.selectedRecord,
				activity.nextRecord, activity.previousRecord, record, true);

		if (error != null) {
			Toast.makeText(activity, error.values[0], Toast.LENGTH_SHORT).show();
		} else {
			EventCenter.getInstance().post(new IntBox(1));
			// A dialog does not pause the activity, so the list is refreshed here.
			activity.refreshList();
			activity.adapter.indexOfDate(date, 2);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
