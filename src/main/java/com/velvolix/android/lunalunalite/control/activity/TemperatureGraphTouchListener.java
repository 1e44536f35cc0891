/*
 * Touch listener that swaps the go-to-list text view's background to the pressed image on down and
 * back to the released image on up. It returns false, so the touch is not consumed and the view's
 * own handling still runs.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jingqi.dayima.R;

/**
 * イベントリスナー
 */
final class TemperatureGraphTouchListener implements View.OnTouchListener {

	/**
	 * アクティビティ
	 */
	final TemperatureGraphActivity activity;

	/**
	 * コンストラクタ
	 * @param temperatureGraphActivity 対象アクティビティ
	 */
	TemperatureGraphTouchListener(final TemperatureGraphActivity temperatureGraphActivity) {
		this.activity = temperatureGraphActivity;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		int action = event.getAction();
		// The view is looked up on every event, so it must be in the activity's current layout.
		TextView goToList = (TextView) activity.findViewById(R.id.tv_go_to_list);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			goToList.setBackgroundResource(R.drawable.bt_bbt_to_list_on);
			break;

		case MotionEvent.ACTION_UP:
			goToList.setBackgroundResource(R.drawable.bt_bbt_to_list_off);
			break;

		default:
			break;
		}
		return false;
	}
}
