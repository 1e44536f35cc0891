/*
 * Touch listener that switches the add button's background image between pressed and normal.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.view.MotionEvent;
import android.view.View;

import com.jingqi.dayima.R;

/**
 * Pressed look of the period list's add button: down shows the pressed image and up restores it.
 */
final class AddLayoutTouchListener implements View.OnTouchListener {

	final PeriodListActivity activity;

	private final View target;

	AddLayoutTouchListener(final PeriodListActivity periodListActivity, final View target) {
		this.activity = periodListActivity;
		this.target = target;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The pressed image is set on the target view, which need not be the view that gets
			// the touch.
			target.setBackgroundResource(R.drawable.monthly_bt01_on);
			break;

		case MotionEvent.ACTION_UP:
			// Only ACTION_UP restores the normal image; other actions leave the background as it
			// is.
			target.setBackgroundResource(R.drawable.monthly_bt01);
			break;

		default:
			break;
		}
		// Returning false lets the event continue to the layout's click handling.
		return false;
	}
}
