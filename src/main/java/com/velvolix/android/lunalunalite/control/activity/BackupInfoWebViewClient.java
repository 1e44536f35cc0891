package com.velvolix.android.lunalunalite.control.activity;

import android.webkit.WebViewClient;

/**
 * バックアップ案内WebView
 */
final class BackupInfoWebViewClient extends WebViewClient {

	/**
	 * アクティビティ
	 */
	final DataBackupInforActivity activity;

	/**
	 * コンストラクタ
	 * @param dataBackupInforActivity 対象アクティビティ
	 */
	BackupInfoWebViewClient(final DataBackupInforActivity dataBackupInforActivity) {
		// Only being set keeps the links of the page inside this WebView.
		this.activity = dataBackupInforActivity;
	}
}
