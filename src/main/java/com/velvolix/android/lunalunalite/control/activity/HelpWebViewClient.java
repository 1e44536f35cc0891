/*
 * WebView client for the help screen; it shows a progress bar while a page loads and swaps in an
 * error view when loading fails. loadFailed on the activity carries the outcome from
 * onReceivedError to onPageFinished.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * ヘルプ画面WebView
 */
final class HelpWebViewClient extends WebViewClient {

	/**
	 * アクティビティ
	 */
	final HelpDetailOnWebActivity activity;

	/**
	 * コンストラクタ
	 * @param helpDetailOnWebActivity 対象アクティビティ
	 */
	HelpWebViewClient(final HelpDetailOnWebActivity helpDetailOnWebActivity) {
		this.activity = helpDetailOnWebActivity;
	}

	@Override
	public void onPageStarted(final WebView webView, final String url, final Bitmap favicon) {
		super.onPageStarted(webView, url, favicon);
		// Each new load clears the failure of the previous one.
		activity.loadFailed = false;
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(final WebView webView, final String url) {
		// The progress bar hides whether or not the load failed.
		activity.progressBar.setVisibility(View.GONE);
		// After a failed load the error text stays in place of the page.
		if (!activity.loadFailed) {
			activity.errorView.setVisibility(View.GONE);
		}
		super.onPageFinished(webView, url);
	}

	@Override
	public void onReceivedError(final WebView webView, final int errorCode,
			final String description, final String failingUrl) {
		// Setting this flag makes onPageFinished leave the error view visible.
		activity.loadFailed = true;
		// The WebView is hidden here; the shown callbacks never make it visible again.
		webView.setVisibility(View.GONE);
		activity.errorView.setVisibility(View.VISIBLE);
	}
}
