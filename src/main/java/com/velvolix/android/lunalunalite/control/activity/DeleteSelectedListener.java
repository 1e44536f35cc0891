/*
 * Confirm listener that hands the list of periods chosen for deletion to the activity.
 */
package com.velvolix.android.lunalunalite.control.activity;

import com.velvolix.android.lunalunalite.control.dialog.ConfirmListener;

import java.util.List;

/**
 * Deletes the listed periods once the user confirms: the long-pressed one, or those checked in
 * selecting mode.
 */
final class DeleteSelectedListener implements ConfirmListener {

	final PeriodListActivity activity;

	/**
	 * The list is fixed when the dialog is built, so later selection changes do not change what is
	 * deleted.
	 */
	private final List list;

	DeleteSelectedListener(final PeriodListActivity periodListActivity, final List deleteList) {
		this.activity = periodListActivity;
		this.list = deleteList;
	}

	@Override
	public void onConfirm() {
		// Deletion happens only here, after the user confirms.
		PeriodListActivity.deletePeriods(activity, list);
	}
}
