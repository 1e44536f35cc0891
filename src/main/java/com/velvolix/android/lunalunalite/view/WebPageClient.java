/*
 * Relays WebView page events to a WebPageCallback, which must be non-null since every relay calls
 * it unchecked.
 */
package com.velvolix.android.lunalunalite.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Web页面事件监听类
public final class WebPageClient extends WebViewClient {
	private WebPageCallback callback = null;

	public WebPageClient(WebPageCallback callback) {
		this.callback = callback;
	}

	// 页面加载完成
	@Override
	public final void onPageFinished(WebView wv, String url) {
		// The callback runs before the superclass on finish and error, but after it on start.
		this.callback.onPageFinish();
		super.onPageFinished(wv, url);
	}

	// 页面开始加载
	@Override
	public final void onPageStarted(WebView wv, String url, Bitmap icon) {
		super.onPageStarted(wv, url, icon);
		this.callback.onPageStart();
	}

	// 错误
	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		this.callback.onPageError();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	// SSL证书错误时取消加载
	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Cancelling makes any SSL certificate error stop the load, and the callback is not told.
		handler.cancel();
	}

	// 链接跳转的时候回调的方法,我们可以对url进行拦截
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// True from handleUrl means the callback took the link and the WebView does not load it;
		// otherwise the default decision applies.
		return this.callback.handleUrl(url) ? true : super
				.shouldOverrideUrlLoading(view, url);
	}
}
