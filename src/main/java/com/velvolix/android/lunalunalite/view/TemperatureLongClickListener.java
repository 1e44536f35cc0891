/*
 * On a long press of a temperature value, vibrates once, records the row's item as the adapter's
 * selected item and shows dialog 2 anew.
 */
package com.velvolix.android.lunalunalite.view;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.velvolix.android.lunalunalite.common.Constants;
import com.velvolix.android.lunalunalite.control.model.ReportInfo;

final class TemperatureLongClickListener implements View.OnLongClickListener {
	final TemperatureListAdapter adapter;
	private final int position;

	TemperatureLongClickListener(
			TemperatureListAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public boolean onLongClick(View v) {
		Vibrator vibrator = (Vibrator) adapter.activity.getSystemService(Context.VIBRATOR_SERVICE);
		// A repeat index of -1 plays the pattern once.
		vibrator.vibrate(Constants.DURATIONS_MS, -1);
		ReportInfo item = (ReportInfo) adapter.items.get(this.position);
		adapter.selectedItem = item;
		// Removing first drops the activity's cached dialog so showDialog builds it again for the
		// new selection.
		adapter.activity.removeDialog(2);
		adapter.activity.showDialog(2);
		// Returning true consumes the press so no click follows.
		return true;
	}
}
