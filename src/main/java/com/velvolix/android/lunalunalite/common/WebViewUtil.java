/*
 * Configures a WebView before use and tears it down afterwards. Setup clears its cache, turns on
 * JavaScript, turns off caching, saved passwords and extra windows, and attaches any client that
 * is not null. Teardown stops loading and detaches both clients before destroying the view; a null
 * view is ignored by both methods.
 */
package com.velvolix.android.lunalunalite.common;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebViewUtil {

	public static void destroyWebView(final WebView wv) {
		if (wv != null) {
			wv.stopLoading();
			wv.setWebViewClient(null);
			wv.setWebChromeClient(null);
			wv.destroy();
		}
	}

	public static void setupWebView(final WebView wv,
			final WebViewClient webViewClient,
			final WebChromeClient webChromeClient) {
		if (wv != null) {
			wv.clearCache(true);

			final WebSettings ws = wv.getSettings();
			ws.setSavePassword(false);
			ws.setJavaScriptEnabled(true);
			ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
			ws.setSupportMultipleWindows(false);
			ws.setRenderPriority(WebSettings.RenderPriority.HIGH);

			if (webViewClient != null) {
				wv.setWebViewClient(webViewClient);
			}

			if (webChromeClient != null) {
				wv.setWebChromeClient(webChromeClient);
			}
		}
	}

}
