/*
 * A long press on a weight value vibrates once, stores the row's item as the adapter's selection
 * and shows dialog 2, removed first so it is rebuilt for that item.
 */
package com.velvolix.android.lunalunalite.view;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.velvolix.android.lunalunalite.common.Constants;
import com.velvolix.android.lunalunalite.control.model.DetailInfo;

final class WeightValueLongClickListener implements View.OnLongClickListener {
	final WeightListAdapter adapter;
	private final int position;

	WeightValueLongClickListener(
			WeightListAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public boolean onLongClick(View v) {
		Vibrator vibrator = (Vibrator) adapter.activity.getSystemService(Context.VIBRATOR_SERVICE);
		// A repeat index of -1 plays the vibration pattern once.
		vibrator.vibrate(Constants.DURATIONS_MS, -1);
		DetailInfo item = (DetailInfo) adapter.items.get(this.position);
		adapter.selectedItem = item;
		adapter.activity.removeDialog(2);
		adapter.activity.showDialog(2);
		// Returning true consumes the press so no click follows.
		return true;
	}
}
