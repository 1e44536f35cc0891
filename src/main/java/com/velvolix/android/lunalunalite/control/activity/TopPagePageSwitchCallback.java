/*
 * Callback for the top-page confirm dialog. When onEdit is called, it opens the period screen for
 * the page ID given at construction.
 */
package com.velvolix.android.lunalunalite.control.activity;

import com.velvolix.android.lunalunalite.control.dialog.TopPageConfirmListener;

/**
 * ページ切り替えコマンド
 */
final class TopPagePageSwitchCallback implements TopPageConfirmListener {

	/**
	 * アクティビティ
	 */
	final TopPageActivity activity;

	/**
	 * ID
	 */
	private final int pageId;

	/**
	 * コンストラクタ
	 * @param topPageActivity 対象アクティビティ
	 * @param switchPageId ID
	 */
	TopPagePageSwitchCallback(final TopPageActivity topPageActivity, final int switchPageId) {
		this.activity = topPageActivity;
		pageId = switchPageId;
	}

	@Override
	public void onEdit() {
		/* ここから遷移する */
		TopPageActivity.openPeriodActivity(activity, pageId);
	}
}
