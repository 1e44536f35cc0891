package com.velvolix.android.lunalunalite.control.activity;

import com.velvolix.android.lunalunalite.control.dialog.ConfirmListener;

import java.util.List;

/**
 * Deletes the long-pressed period once the user confirms.
 */
final class DeleteRecordListener implements ConfirmListener {

	final PeriodListActivity activity;

	private final List list;

	DeleteRecordListener(final PeriodListActivity periodListActivity, final List deleteList) {
		this.activity = periodListActivity;
		this.list = deleteList;
	}

	@Override
	public void onConfirm() {
		PeriodListActivity.deletePeriods(activity, list);
	}
}
