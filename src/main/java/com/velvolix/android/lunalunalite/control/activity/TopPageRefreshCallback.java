package com.velvolix.android.lunalunalite.control.activity;

import com.velvolix.android.lunalunalite.control.dialog.ConfirmListener;

/**
 * 表示内容再読み込み
 */
final class TopPageRefreshCallback implements ConfirmListener {

	/**
	 * アクティビティ
	 */
	final TopPageActivity activity;

	/**
	 * コンストラクタ
	 * @param topPageActivity 対象アクティビティ
	 */
	TopPageRefreshCallback(final TopPageActivity topPageActivity) {
		this.activity = topPageActivity;
	}

	/**
	 * Confirming the dialog reloads the page content.
	 */
	@Override
	public void onConfirm() {
		/* 再読み込み */
		TopPageActivity.openDataManager(activity);
	}
}
