/*
 * Opens a new MenuDialog on the title's context on each click of the menu button; nothing is kept
 * between clicks.
 */
package com.velvolix.android.lunalunalite.view;

import android.view.View;

import com.velvolix.android.lunalunalite.control.dialog.MenuDialog;

final class TitleMenuDialogClickListener implements View.OnClickListener {
	final CommonTitle title;

	TitleMenuDialogClickListener(CommonTitle title) {
		this.title = title;
	}

	public void onClick(View v) {
		MenuDialog dialog = new MenuDialog(title.getContext());
		dialog.show();
	}
}
