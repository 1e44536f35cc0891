/*
 * When a dialog button is clicked, calls setShowing(true) on the owning CompatDatePickerDialog;
 * which button was clicked is ignored.
 */
package com.velvolix.android.lunalunalite.view;

import android.content.DialogInterface;

// 实现DialogInterface.OnClickListener接口类
final class DialogConfirmListener implements DialogInterface.OnClickListener {
	final CompatDatePickerDialog owner;
	DialogConfirmListener(CompatDatePickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.setShowing(true);
	}
}
