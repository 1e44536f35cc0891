/*
 * JavaScript bridge for the help WebView; it hands each mail request to the UI thread through
 * SendMailRunnable.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.webkit.JavascriptInterface;

/**
 * Bridge exposed to page JavaScript as "sendmail". It starts the mail screen for an address the
 * page supplies.
 */
final class HelpWebJavaScriptInterface {
    /**
     * このインスタンスが存在する外側クラスのインスタンス。
     * 
     * {@link #onSendMailClick(String)} メソッドから呼び出されるスレッドの処理の中で使う。
     * 
     */
	final HelpDetailOnWebActivity activity;
	
	HelpWebJavaScriptInterface(HelpDetailOnWebActivity helpDetailOnWebActivity)
    {
        // The activity is the target that SendMailRunnable later uses for the mail screen.
        activity = helpDetailOnWebActivity;
    }
	
    /**
     * WebView calls bridge methods off the UI thread, so starting the mail activity is posted to
     * the UI thread.
     */
    @JavascriptInterface
    public final void onSendMailClick(final String mailAddress) {
    	// The address is passed on exactly as the page supplied it.
    	activity.runOnUiThread(new SendMailRunnable(this, mailAddress));
    }
}
