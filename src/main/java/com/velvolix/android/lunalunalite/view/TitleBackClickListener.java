/*
 * Click listener for a CommonTitle's back control: it reads the title's context on each click and,
 * when that is a BaseActivity, asks it to close through closeActivity.
 */
package com.velvolix.android.lunalunalite.view;

import android.view.View;

import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;

final class TitleBackClickListener implements View.OnClickListener {
	final CommonTitle title;

	TitleBackClickListener(CommonTitle title) {
		this.title = title;
	}

	public void onClick(View v) {
		// Closes only when the title's context is a BaseActivity; any other context does nothing.
		if (this.title.context instanceof BaseActivity) {
			((BaseActivity) this.title.context).closeActivity();
		}
	}
}
