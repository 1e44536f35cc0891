/*
 * Item-click listener that toggles selection of a period row while the list is in selecting mode.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velvolix.android.lunalunalite.control.model.EventRecord;
import com.jingqi.dayima.R;

/**
 * Row tap on the period list. Only in selecting mode: it flips the row's active flag and sets the
 * checkbox image to match.
 */
final class PeriodItemClickListener implements AdapterView.OnItemClickListener {

	final PeriodListActivity activity;

	PeriodItemClickListener(final PeriodListActivity periodListActivity) {
		this.activity = periodListActivity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// Outside selecting mode, taps do nothing here.
		if (activity.adapter.isSelecting()) {
			EventRecord record = (EventRecord) activity.adapter.getItem(position);
			// The flag is kept on the record the adapter holds, not only on the row view, so the
			// choice lasts after the view is reused.
			record.active = !record.active;

			// The image is set on the tapped view right away instead of redrawing the whole list.
			if (record.active) {
				((ImageView) view.findViewById(R.id.chk_del)).setBackgroundResource(R.drawable.period_check);
			} else {
				((ImageView) view.findViewById(R.id.chk_del)).setBackgroundResource(R.drawable.period_box);
			}
		}
	}
}
