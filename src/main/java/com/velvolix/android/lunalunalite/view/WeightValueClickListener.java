/*
 * Handles a tap on a weight value the same way as a fat tap: the row comes from the position tag,
 * a scroll is posted through WeightScrollToPositionRunnable, and the number keyboard popup opens
 * anchored to the tapped text.
 */
package com.velvolix.android.lunalunalite.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.control.model.DetailInfo;

import java.util.Calendar;

/**
 * 体重クリックリスナ
 */
final class WeightValueClickListener implements View.OnClickListener {
	final WeightListAdapter adapter;
	private final ViewGroup parent;

	WeightValueClickListener(
			WeightListAdapter adapter,
			ViewGroup parent) {
		this.adapter = adapter;
		this.parent = parent;
	}

	public void onClick(View v) {
		// Hidden weight values of blank-date rows are ignored.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		final TextView item = (TextView) v;
		final int position = (Integer) item.getTag();
		final DetailInfo event = (DetailInfo) adapter.items.get(position);
		final String text = event.dateKey;
		
		final Calendar c = Calendar.getInstance();
		c.setTime(DateUtils.parseDate(text));
		// The target row is items.size() minus 5 shifted back by the day of month, so 36 rows and
		// day 15 give row 16; the pixel offset is left to the runnable.
		final int line = adapter.items.size() - 6;
		final int scrollTo = line + 1;
		final int selected = c.get(Calendar.DATE);
		
		parent.post(
			new WeightScrollToPositionRunnable(adapter, parent, scrollTo, selected)
		);
    	adapter.popupHelper.show(item);
	}
}
