/*
 * Confirm callback for the top page's backup reminder: it holds the TopPageActivity it was built
 * with and hands it to the static TopPageActivity.openDataManager on confirm.
 */
package com.velvolix.android.lunalunalite.control.activity;

import com.velvolix.android.lunalunalite.control.dialog.ConfirmListener;

/**
 * バックアップ確認
 */
final class TopPageBackupCallback implements ConfirmListener {

	/**
	 * アクティビティ
	 */
	final TopPageActivity activity;

	/**
	 * コンストラクタ
	 * @param topPageActivity 対象アクティビティ
	 */
	TopPageBackupCallback(final TopPageActivity topPageActivity) {
		this.activity = topPageActivity;
	}

	/**
	 * Confirming the backup reminder opens the data manager screen.
	 */
	@Override
	public void onConfirm() {
		/* データ管理画面を起動 */
		TopPageActivity.openDataManager(activity);
	}
}
