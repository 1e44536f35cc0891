/*
 * Delivers the picked date to the caller's OnDateSetListener when the dialog's positive button is
 * clicked; with a null listener the click does nothing.
 */
package com.velvolix.android.lunalunalite.view;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

final class DatePickerPositiveClickListener implements DialogInterface.OnClickListener {
	final CompatDatePickerDialog dialog;
	private final DatePickerDialog.OnDateSetListener listener;

	DatePickerPositiveClickListener(
			CompatDatePickerDialog dialog,
			DatePickerDialog.OnDateSetListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (this.listener != null) {
			DatePicker datePicker = this.dialog.getDatePicker();
			// Focus is cleared first so a value still being typed into a picker field is committed
			// before it is read; the month passed on is zero-based.
			datePicker.clearFocus();
			this.listener.onDateSet(
				datePicker,
				datePicker.getYear(),
				datePicker.getMonth(),
				datePicker.getDayOfMonth()
			);
		}
	}
}
