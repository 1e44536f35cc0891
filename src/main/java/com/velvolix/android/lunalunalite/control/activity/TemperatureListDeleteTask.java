/*
 * Confirm-dialog callback that passes its stored list to the activity's deleteItems and then shows
 * the temperature deletion toast.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.widget.Toast;

import com.velvolix.android.lunalunalite.control.dialog.ConfirmListener;
import com.jingqi.dayima.R;

import java.util.List;

/**
 * 体温データ削除実装
 */
final class TemperatureListDeleteTask implements ConfirmListener {

	/**
	 * アクティビティ
	 */
	final TemperatureListActivity activity;

	/**
	 * 削除リスト
	 */
	private final List list;

	/**
	 * コンストラクタ
	 * @param temperatureListActivity 対象アクティビティ
	 * @param chkList 削除リスト
	 */
	TemperatureListDeleteTask(
			final TemperatureListActivity temperatureListActivity,
			final List chkList) {
		this.activity = temperatureListActivity;
		this.list = chkList;
	}

	@Override
	public void onConfirm() {
		activity.deleteItems(list);
		// The list is not checked, so the toast also shows when the list is empty or null.
		Toast.makeText(
				activity,
				R.string.str_toast_delete_bbt,
				Toast.LENGTH_SHORT).show();
	}
}
