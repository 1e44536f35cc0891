package com.velvolix.android.lunalunalite.view;

import android.view.View;
import android.widget.TextView;

// 经期结束时间TextView的监听类
final class PeriodEndClickListener implements View.OnClickListener {
	/**
	 * position is the row this view was bound to when created.
	 */
	final PeriodListAdapter parents;
	// 列表位置
	private final int position;

	PeriodEndClickListener(PeriodListAdapter parents, int position) {
		this.parents = parents;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// Clicks are dropped while no callback is set.
		if (this.parents.listener != null)
			this.parents.listener.onTextLongClicked((TextView) view, position);
	}
}
