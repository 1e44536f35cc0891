/*
 * Touch listener that records where a gesture started and its latest point on the activity's
 * fields. It consumes a move event when the move is at least as horizontal as it is vertical.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * スワイプ動作処理
 */
final class TemperatureListSwipeListener implements View.OnTouchListener {

	/**
	 * アクティビティ
	 */
	final TemperatureListActivity activity;

	/**
	 * コンストラクタ
	 * @param temperatureListActivity 対象アクティビティ
	 */
	TemperatureListSwipeListener(final TemperatureListActivity temperatureListActivity) {
		this.activity = temperatureListActivity;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		boolean onTouch = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.touchDownX = event.getX();
			activity.touchDownY = event.getY();
			// A down event is never consumed, so the list still receives the start of each
			// gesture.
			onTouch = false;
			break;

		case MotionEvent.ACTION_MOVE:
			activity.touchLastX = event.getX();
			activity.touchLastY = event.getY();
			// Total distances from the down point are compared. E.g. down at (100,200) and now at
			// (160,230) gives 60 against 30, so the move is consumed. A tie also counts as
			// horizontal.
			if (Math.abs(activity.touchDownX - activity.touchLastX) >= Math.abs(activity.touchDownY - activity.touchLastY)) {
				onTouch = true;

			} else {
				onTouch = false;
			}
			break;

		default:
			break;
		}
		return onTouch;
	}
}
