/*
 * Handles a tap on a body-fat value: looks up the DetailInfo row from the view's position tag,
 * posts a WeightScrollToPositionRunnable for that list and shows the number keyboard popup on the
 * tapped text. The pixel offset itself is computed inside the runnable.
 */
package com.velvolix.android.lunalunalite.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.control.model.DetailInfo;

import java.util.Calendar;

final class WeightFatClickListener implements View.OnClickListener {
	final WeightListAdapter adapter;
	private final ViewGroup parent;

	WeightFatClickListener(
			WeightListAdapter adapter,
			ViewGroup parent) {
		this.adapter = adapter;
		this.parent = parent;
	}

	public void onClick(View v) {
		// Hidden fat values of blank-date rows are ignored.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		final TextView item = (TextView) v;
		final int position = (Integer) item.getTag();
		final DetailInfo event = (DetailInfo) adapter.items.get(position);
		final String text = event.dateKey;
		
		final Calendar c = Calendar.getInstance();
		c.setTime(DateUtils.parseDate(text));
		// The target row is items.size() minus 5, shifted back by the day of month of dateKey; 36
		// rows and day 15 give row 16.
		final int line = adapter.items.size() - 6;
		final int scrollTo = line + 1;
		final int selected = c.get(Calendar.DATE);
		
		parent.post(
			new WeightScrollToPositionRunnable(adapter, parent, scrollTo, selected)
		);
    	adapter.popupHelper.show(item);
	}
}
