/*
 * Passes a click on a row's end-date text to the adapter's listener with the row position, doing
 * nothing when no listener is set.
 */
package com.velvolix.android.lunalunalite.view;

import android.view.View;
import android.widget.TextView;

// 经期结束时间TextView的监听类
final class PeriodEndClickListener implements View.OnClickListener {
	final PeriodListAdapter owner;
	// 列表位置
	private final int position;

	PeriodEndClickListener(PeriodListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		if (this.owner.listener != null)
			this.owner.listener.onEndDateClicked((TextView) view, position);
	}
}
