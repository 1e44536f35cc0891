/*
 * Confirm-dialog callback for WeightListActivity. It passes the stored list and type to the static
 * deleteItems and then shows the body weight deletion toast.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.widget.Toast;

import com.jingqi.dayima.R;

import java.util.List;

/**
 * 体重削除実装
 */
final class WeightListDeleteTask implements com.velvolix.android.lunalunalite.control.dialog.ConfirmListener {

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

	/**
	 * コンストラクタ
	 * @param activity アクティビティ
	 * @param list 削除リスト
	 * @param deleteType 体重/体脂肪
	 */
	WeightListDeleteTask(WeightListActivity activity, List list,
			int deleteType) {
		super();
		this.activity = activity;
		this.list = list;
		this.deleteType = deleteType;
	}

	@Override
	public void onConfirm() {
		// The stored type is passed on unchanged. This class differs from the body fat task only
		// in its toast text.
		WeightListActivity.deleteItems(activity, list, deleteType);
		Toast.makeText(
				activity,
				R.string.str_toast_delete_bw,
				Toast.LENGTH_SHORT).show();
	}
}
