package com.velvolix.android.lunalunalite.control.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jingqi.dayima.R;

/**
 * イベントリスナー
 */
final class WeightGraphTouchListener implements View.OnTouchListener {

	/**
	 * アクティビティ
	 */
	final WeightGraphActivity activity;

	/**
	 * コンストラクタ
	 * @param weightGraphActivity 対象アクティビティ
	 */
	WeightGraphTouchListener(final WeightGraphActivity weightGraphActivity) {
		this.activity = weightGraphActivity;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		int action = event.getAction();
		TextView goToList = (TextView) activity.findViewById(R.id.tv_go_to_list);

		// Down shows the pressed image, and up or cancel restores it. Other actions leave the
		// image unchanged.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			goToList.setBackgroundResource(R.drawable.bt_w_to_list_on);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			goToList.setBackgroundResource(R.drawable.bt_w_to_list_off);
			break;

		default:
			break;
		}
		// Returning false lets the view's own click handling still run.
		return false;
	}
}
