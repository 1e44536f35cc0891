/*
 * Base for the period-list date pickers. onDateSet builds a midnight date, passes it to the
 * subclass's save, and then either toasts the error or posts a change, reloads the list and marks
 * the changed cell. Subclasses set only what is saved and which column is marked.
 */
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
 * A date picked on the period list: saved by the subclass; an error shows its toast, a saved date
 * refreshes the list and marks the row of the changed period.
 */
abstract class PeriodDateSetListener implements DatePickerDialog.OnDateSetListener {

	/**
	 * Gives subclasses the repository, the selected and neighbouring records, and the list
	 * adapter.
	 */
	final PeriodListActivity activity;

	PeriodDateSetListener(final PeriodListActivity periodListActivity) {
		this.activity = periodListActivity;
	}

	/** Fills the record with the picked date and saves it; null when saved. */
	abstract IntArrayBox save(EventRecord record, Date date);

	/** The column marked in the changed row: 1 added, 2 start, 3 end. */
	abstract int column();

	@Override
	public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
		// The picked values stay on the activity together with the zero-based month.
		activity.selectedYear = year;
		activity.selectedMonth = month;
		activity.selectedDay = day;
		// The picker's month is zero-based.
		Date date = DateUtils.buildDate(year, month + 1, day);

		// A fresh record is filled by the subclass; its startTime later finds the changed row.
		EventRecord record = new EventRecord();
		IntArrayBox error = save(record, date);

		if (error != null) {
			// values[0] goes to the makeText overload that takes an int, so it must be a string
			// resource id.
			Toast.makeText(activity, error.values[0], Toast.LENGTH_SHORT).show();
		} else {
			// IntBox 1 is the value RestoreTask also posts after periods change, so observers
			// reload period data.
			EventCenter.getInstance().post(new IntBox(1));
			// A dialog does not pause the activity, so the list is refreshed here.
			activity.refreshList();
			// The list must be reloaded before the row is looked up by start date. End edits copy
			// the selected start into record.startTime, so they find their row too.
			activity.adapter.indexOfDate(record.startTime, column());
			// Redraws the list so the marked cell shows.
			activity.adapter.notifyDataSetChanged();
		}
	}
}
