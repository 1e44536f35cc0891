package com.velvolix.android.lunalunalite.control.activity;

import android.widget.Toast;

import com.velvolix.android.lunalunalite.control.dialog.ConfirmListener;
import com.jingqi.dayima.R;

import java.util.List;

/**
 * リスト削除処理
 */
final class WeightListDeleteConfirmTask implements ConfirmListener {

	/**
	 * アクティビティ
	 */
	final WeightListActivity activity;

	/**
	 * 削除項目リスト
	 */
	private final List list;

	/**
	 * コンテント種別
	 */
	private final int deleteType;

	/**
	 * コンストラクタ
	 * @param weightListActivity 対象アクティビティ
	 * @param chkList 削除項目リスト
	 * @param deleteType コンテント種別
	 */
	WeightListDeleteConfirmTask(
			final WeightListActivity weightListActivity,
			final List chkList,
			final int deleteType) {
		this.activity = weightListActivity;
		list = chkList;
		this.deleteType = deleteType;
	}

	@Override
	public void onConfirm() {
		// The list and type go to deleteItems even when the list is null or empty. Only the toast
		// needs items.
		WeightListActivity.deleteItems(activity, list, deleteType);
		if (list != null &&
				list.size() > 0) {
			Toast.makeText(
					activity,
					R.string.str_toast_delete_bw_bfp,
					Toast.LENGTH_SHORT).show();
		}
	}
}
