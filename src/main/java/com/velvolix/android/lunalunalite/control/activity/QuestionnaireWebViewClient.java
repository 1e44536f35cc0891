/*
 * WebViewClient for the questionnaire form. It keeps every navigation inside the same WebView and
 * shows the activity's progress bar while a page loads. When loading ends it hides the bar again.
 * When a finished page's URL contains "/3/", it records through PeriodRecordController that the
 * questionnaire was completed.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.control.data.PeriodRecordController;

/**
 * アンケート入力フォームWebView
 */
final class QuestionnaireWebViewClient extends WebViewClient {

	/**
	 * アクティビティ
	 */
	final QuestionnaireActivity activity;

	/**
	 * コンストラクタ
	 * @param questionnaireActivity 対象アクティビティ
	 */
	QuestionnaireWebViewClient(final QuestionnaireActivity questionnaireActivity) {
		this.activity = questionnaireActivity;
	}

	@Override
	public void onPageFinished(final WebView webView, final String url) {
		if(StringUtil.isNotBlank(url)) {
			// Any URL containing this segment counts, e.g. ".../form/3/done". A blank URL skips
			// the check but still hides the progress bar below.
			if(url.contains("/3/")) {
				PeriodRecordController periodRecordController = new PeriodRecordController(activity.getApplicationContext());
				/* アンケート回答状況を記録 */
				periodRecordController.setQuestionnaireCompleted();
			}
		}
		activity.progressBar.setVisibility(View.GONE);

		super.onPageFinished(webView, url);
	}

	@Override
	public void onPageStarted(final WebView webView, final String url, final Bitmap favicon) {
		super.onPageStarted(webView, url, favicon);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(final  WebView webView, final String url) {
	    // Loading the URL here and returning true keeps each link inside this WebView instead of
	    // handing it to another app.
	    webView.loadUrl(url);
		return true;
	}
}
