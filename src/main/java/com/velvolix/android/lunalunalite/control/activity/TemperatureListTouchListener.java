/*
 * Touch listener that shows the go-to-graph text view's pressed image on down and its released
 * image on up. It returns false, so the event still reaches the view's own handling.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jingqi.dayima.R;

/**
 * 一覧・グラフ切り変え
 */
final class TemperatureListTouchListener implements View.OnTouchListener {

	/**
	 * アクティビティ
	 */
	final TemperatureListActivity activity;

	/**
	 * コンストラクタ
	 * @param temperatureListActivity 対象アクティビティ
	 */
	TemperatureListTouchListener(final TemperatureListActivity temperatureListActivity) {
		this.activity = temperatureListActivity;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		int action = event.getAction();
		TextView goToGraphView = (TextView) activity.findViewById(R.id.tv_go_to_graph);

		// Only down and up change the image. Other actions, cancel included, leave it as it is.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			goToGraphView.setBackgroundResource(R.drawable.bt_bbt_to_graph_on);
			break;

		case MotionEvent.ACTION_UP:
			goToGraphView.setBackgroundResource(R.drawable.bt_bbt_to_graph_off);
			break;

		default:
			break;
		}
		return false;
	}
}
