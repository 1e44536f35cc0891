/*
 * Handles a tap on a temperature value: it finds the row from the view's position tag, works out
 * once the pixel gap that puts a row just above the number keyboard popup, posts the scroll
 * through ScrollToPositionRunnable and shows the popup anchored to the tapped text.
 */
package com.velvolix.android.lunalunalite.view;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvolix.android.lunalunalite.common.DateUtils;
import com.velvolix.android.lunalunalite.control.model.ReportInfo;

import java.util.Calendar;

final class TemperatureItemClickListener implements View.OnClickListener {
	final TemperatureListAdapter adapter;
	private final ViewGroup parent;

	TemperatureItemClickListener(
			TemperatureListAdapter adapter,
			ViewGroup parent) {
		this.adapter = adapter;
		this.parent = parent;
	}

	public void onClick(View v) {
		// Hidden values of blank-date rows are ignored.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		final TextView item = (TextView) v;
		final int position = (Integer) item.getTag();
		final ReportInfo event = (ReportInfo) adapter.items.get(position);
		final String text = event.dateKey;
		
		final Calendar c = Calendar.getInstance();
		c.setTime(DateUtils.parseDate(text));
		// The target is items.size() minus 5, shifted back by the day of month from dateKey; 36
		// rows and day 15 select row 16.
		final int line = adapter.items.size() - 6;
		final int scrollTo = line + 1;
		final int selected = c.get(Calendar.DATE);
		
		// -1 means not yet computed; the result is cached on the adapter. Screen height minus
		// popup height is the room above the keyboard, and the offset puts the selected row's
		// bottom on the popup's top edge. Example: 1280 minus 480 leaves 800; list top 100 plus
		// row height 120 gives 220, so the offset is 580. A row that does not fit gets 0.
		if (adapter.scrollOffset == -1) {
			// オフセット計算
			DisplayMetrics outMetrics = new DisplayMetrics();
			adapter.activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			int height = outMetrics.heightPixels;
			adapter.popupHelper.getPopup().getContentView().measure(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			);
			height = height - adapter.popupHelper.getPopup().getContentView().getMeasuredHeight();
			int[] location = new int[2];
			parent.getLocationOnScreen(location);
			int top = location[1];
			int bottom = top + adapter.itemHeight;
			if (top <= height && bottom < height) {
				adapter.scrollOffset = height - bottom;
			} else {
				adapter.scrollOffset = 0;
			}
		}
		// Posted so the scroll runs on a later pass of the UI thread, after the popup has been
		// asked to show.
		parent.post(
			new ScrollToPositionRunnable(this, parent, scrollTo, selected)
		);
    	adapter.popupHelper.show(item);
	}
}
