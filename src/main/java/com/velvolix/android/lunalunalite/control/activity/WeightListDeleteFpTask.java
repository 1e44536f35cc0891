/*
 * Confirm-dialog callback for WeightListActivity. It passes the stored list and type to the static
 * deleteItems and then shows the body fat deletion toast.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.widget.Toast;

import com.jingqi.dayima.R;

import java.util.List;

/**
 * 体脂肪削除実装
 */
final class WeightListDeleteFpTask implements com.velvolix.android.lunalunalite.control.dialog.ConfirmListener {

	/**
	 * コンストラクタ
	 * @param activity アクティビティ
	 * @param list 削除リスト
	 * @param deleteType 体重/体脂肪
	 */
	WeightListDeleteFpTask(WeightListActivity activity, List list,
			int deleteType) {
		super();
		this.activity = activity;
		this.list = list;
		this.deleteType = deleteType;
	}

	@Override
	public void onConfirm() {
		WeightListActivity.deleteItems(activity, list, deleteType);
		// The toast shows after every confirm, even when the list is empty or null.
		Toast.makeText(
				activity,
				R.string.str_toast_delete_bfp,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * アクティビティ
	 */
	final WeightListActivity activity;

	/**
	 * 削除リスト
	 */
	private final List list;

	/**
	 * 体重/体脂肪
	 */
	private final int deleteType;
}
