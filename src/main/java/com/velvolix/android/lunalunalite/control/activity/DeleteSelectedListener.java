package com.velvolix.android.lunalunalite.control.activity;

import com.velvolix.android.lunalunalite.control.dialog.ConfirmListener;

import java.util.List;

/**
 * Deletes the periods checked in selecting mode once the user confirms.
 */
final class DeleteSelectedListener implements ConfirmListener {

	final PeriodListActivity activity;

	private final List list;

	DeleteSelectedListener(final PeriodListActivity periodListActivity, final List deleteList) {
		this.activity = periodListActivity;
		this.list = deleteList;
	}

	@Override
	public void onConfirm() {
		PeriodListActivity.deletePeriods(activity, list);
	}
}
