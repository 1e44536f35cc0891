package com.velvolix.android.lunalunalite.control.activity;

import android.webkit.WebChromeClient;

/**
 * JavaScript dialog リスナー
 */
final class WebAdviceChromeClient extends WebChromeClient {

	/**
	 * アクティビティ
	 */
	final WebAdviceActivity activity;

	/**
	 * コンストラクタ
	 * @param webAdviceActivity 対象アクティビティ
	 */
	WebAdviceChromeClient(final WebAdviceActivity webAdviceActivity) {
		// Holds the activity but overrides nothing, so all behaviour is WebChromeClient's default.
		this.activity = webAdviceActivity;
	}
}
