/*
 * Dismiss handler that restores the normal background of the period-list cell that opened the date
 * picker.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.content.DialogInterface;

import com.jingqi.dayima.R;

/**
 * Restores the background of the cell highlighted while the date picker was open. The add dialog
 * has no cell (selectedTextView is null).
 */
final class DateDialogDismissListener implements DialogInterface.OnDismissListener {

	final PeriodListActivity activity;

	DateDialogDismissListener(final PeriodListActivity periodListActivity) {
		this.activity = periodListActivity;
	}

	@Override
	public final void onDismiss(final DialogInterface dialogInterface) {
		// Without this check, the add dialog's dismissal would dereference a null cell.
		if (activity.selectedTextView != null) {
			activity.selectedTextView.setBackgroundResource(R.drawable.edit02_pink_edit);
		}
	}
}
