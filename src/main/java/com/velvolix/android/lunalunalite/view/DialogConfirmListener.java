package com.velvolix.android.lunalunalite.view;

import android.content.DialogInterface;

// 实现DialogInterface.OnClickListener接口类
final class DialogConfirmListener implements DialogInterface.OnClickListener {
	/**
	 * Dialog that the button handler acts on.
	 */
	final CompatDatePickerDialog parents;
	DialogConfirmListener(CompatDatePickerDialog parents) {
		this.parents = parents;
	}

	/**
	 * Every button index gives the same call; which is ignored.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.parents.setShowing(true);
	}
}
