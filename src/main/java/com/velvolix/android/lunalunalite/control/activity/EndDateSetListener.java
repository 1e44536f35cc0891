/*
 * Period-list date picker subclass that saves the picked date as the end of the selected period.
 */
package com.velvolix.android.lunalunalite.control.activity;

import com.velvolix.android.lunalunalite.control.model.EventRecord;
import com.velvolix.android.lunalunalite.control.model.IntArrayBox;

import java.util.Date;

/**
 * Sets the end of the selected period. The end must fall after the period's start and before the
 * start of the newer period, which is the row above (previousRecord).
 */
final class EndDateSetListener extends PeriodDateSetListener {

	EndDateSetListener(final PeriodListActivity periodListActivity) {
		super(periodListActivity);
	}

	@Override
	IntArrayBox save(EventRecord record, Date date) {
		// The start is copied from the selected period, so only the end changes.
		record.startTime = activity.selectedRecord.startTime;
		// In this save the picked end date goes into createdAt.
		record.createdAt = date;
		// false selects the end edit; StartDateSetListener passes true for a start edit. The
		// neighbouring rows are passed so the range can be checked against them.
		return activity.repository.addPeriodRange(activity.selectedRecord,
				activity.nextRecord, activity.previousRecord, record, false);
	}

	@Override
	int column() {
		// Column 3 marks the end cell of the changed row.
		return 3;
	}
}
