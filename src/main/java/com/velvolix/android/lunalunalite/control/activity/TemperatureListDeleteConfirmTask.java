/*
 * Confirm-dialog callback that deletes the checked temperature entries through the activity and
 * then shows a deletion toast.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.widget.Toast;

import com.velvolix.android.lunalunalite.control.dialog.ConfirmListener;
import com.jingqi.dayima.R;

import java.util.List;

/**
 * リスト削除処理
 */
final class TemperatureListDeleteConfirmTask implements ConfirmListener {

	/**
	 * アクティビティ
	 */
	final TemperatureListActivity activity;

	/**
	 * 削除項目
	 */
	private final List list;

	/**
	 * コンストラクタ
	 * @param temperatureListActivity 対象アクティビティ
	 * @param chkList 削除項目
	 */
	TemperatureListDeleteConfirmTask(
			final TemperatureListActivity temperatureListActivity,
			final List chkList) {
		this.activity = temperatureListActivity;
		list = chkList;
	}

	@Override
	public void onConfirm() {
		activity.deleteItems(list);
		// deleteItems runs even for a null or empty list. The toast shows only when at least one
		// item was passed.
		if (list != null
				&& list.size() > 0) {
			Toast.makeText(
					activity,
					R.string.str_toast_delete_bbt,
					Toast.LENGTH_SHORT).show();
		}
	}
}
