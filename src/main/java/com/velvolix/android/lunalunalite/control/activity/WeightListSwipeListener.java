/*
 * Touch listener that stores the down point and the latest point of a gesture on the weight list
 * activity. It consumes a move event when the horizontal distance is at least the vertical one.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * スワイプ動作処理
 */
final class WeightListSwipeListener implements View.OnTouchListener {

	/**
	 * アクティビティ
	 */
	final WeightListActivity activity;

	/**
	 * コンストラクタ
	 * @param weightListActivity 対象アクティビティ
	 */
	WeightListSwipeListener(final WeightListActivity weightListActivity) {
		this.activity = weightListActivity;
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
			// E.g. down at (50,50) and now at (70,120) gives 20 against 70, so the move is not
			// consumed and the list can scroll. Equal distances count as horizontal.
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
