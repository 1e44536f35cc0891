/*
 * Passes a click on a row's start-date text to the adapter's listener with the row position, doing
 * nothing when no listener is set.
 */
package com.velvolix.android.lunalunalite.view;

import android.view.View;
import android.widget.TextView;

// 经期开始时间TextView的监听类
final class PeriodStartClickListener implements View.OnClickListener {
	final PeriodListAdapter owner;
	// 列表位置
	private final int position;

	PeriodStartClickListener(PeriodListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		if (this.owner.listener != null) {
			this.owner.listener.onStartDateClicked((TextView) view, position);
		}
	}
}
