/*
 * Period-list date picker subclass that saves the picked date as the new start of the selected
 * period.
 */
package com.velvolix.android.lunalunalite.control.activity;

import com.velvolix.android.lunalunalite.control.model.EventRecord;
import com.velvolix.android.lunalunalite.control.model.IntArrayBox;

import java.util.Date;

/**
 * Moves the start of the selected period. The list runs newest first, so the row below
 * (nextRecord) is the older period and the row above (previousRecord) the newer one.
 */
final class StartDateSetListener extends PeriodDateSetListener {

	StartDateSetListener(final PeriodListActivity periodListActivity) {
		super(periodListActivity);
	}

	@Override
	IntArrayBox save(EventRecord record, Date date) {
		// The new start is the picked date.
		record.startTime = date;
		// The existing end is kept, since createdAt holds the end in these range saves.
		record.createdAt = activity.selectedRecord.createdAt;
		// true selects the start edit; EndDateSetListener passes false. The neighbouring rows let
		// the new start be checked against them.
		return activity.repository.addPeriodRange(activity.selectedRecord,
				activity.nextRecord, activity.previousRecord, record, true);
	}

	@Override
	int column() {
		// Column 2 marks the start cell of the changed row.
		return 2;
	}
}
