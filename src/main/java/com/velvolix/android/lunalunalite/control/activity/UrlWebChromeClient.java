package com.velvolix.android.lunalunalite.control.activity;

import android.webkit.WebChromeClient;

/**
 * JavaScript dialog リスナー
 */
final class UrlWebChromeClient extends WebChromeClient {

	/**
	 * アクティビティ
	 */
	final UrlWebActivity activity;

	/**
	 * コンストラクタ
	 * @param urlWebActivity 対象アクティビティ
	 */
	UrlWebChromeClient(final UrlWebActivity urlWebActivity) {
		// Holds the activity but overrides nothing, so all behaviour is WebChromeClient's default.
		this.activity = urlWebActivity;
	}
}
