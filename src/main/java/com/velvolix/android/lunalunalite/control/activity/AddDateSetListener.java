/*
 * Period-list date picker subclass that saves the picked date as the start of a new period.
 */
package com.velvolix.android.lunalunalite.control.activity;

import com.velvolix.android.lunalunalite.control.model.EventRecord;
import com.velvolix.android.lunalunalite.control.model.IntArrayBox;

import java.util.Date;

/**
 * Adds a period starting on the picked date.
 */
final class AddDateSetListener extends PeriodDateSetListener {

	AddDateSetListener(final PeriodListActivity periodListActivity) {
		super(periodListActivity);
	}

	@Override
	IntArrayBox save(EventRecord record, Date date) {
		record.startTime = date;
		// Following the base contract, returns null when saved or an IntArrayBox describing the
		// error.
		return activity.repository.addPeriodStart(record);
	}

	@Override
	int column() {
		// Column 1 marks the row as newly added.
		return 1;
	}
}
