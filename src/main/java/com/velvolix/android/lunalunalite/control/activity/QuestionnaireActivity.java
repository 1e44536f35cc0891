/*
 * Loads a questionnaire page whose URL is built from a string resource and a fresh random UUID,
 * with JavaScript on and a bridge named "questionnaire"; when the page reports completion, the
 * bridge posts a QuestionnaireRefreshTask to the activity's handler.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.jingqi.dayima.R;

import java.util.UUID;

public class QuestionnaireActivity extends BaseActivity {
	private WebView webView = null;
	ProgressBar progressBar = null;
	/**
	 * Created on the main thread with the activity, so tasks posted from the bridge run there
	 * rather than on the WebView's JavaScript thread; onDestroy nulls it so later page calls are
	 * ignored.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questionnaire);

		// get the view for html
		webView = (WebView) findViewById(R.id.webview_page);
		// spinner to indicate loading page
		progressBar = (ProgressBar) findViewById(R.id.webview_progress);
		String url = getString(R.string.str_mti_qusetionnaire_url, UUID.randomUUID().toString());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JavaScriptInterface(this), "questionnaire");
		webView.setWebViewClient(new QuestionnaireWebViewClient(QuestionnaireActivity.this));
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		this.handler = null;
		super.onDestroy();
	}

	@Override
	public final String getPageName() {
		return "问卷";
	}

	@Override
	public final String getSimpleClassName() {
		return getString(R.string.analytics_type_questionnaire);
	}

	/**
	 * Bridge exposed to page JavaScript as "questionnaire".
	 */
	static final class JavaScriptInterface {
		final QuestionnaireActivity activity;

		JavaScriptInterface(QuestionnaireActivity activity) {
			this.activity = activity;
		}

		@JavascriptInterface
		public final void clickOnCompletedBtn() {
			if (this.activity.handler != null) {
				this.activity.handler.post(new QuestionnaireRefreshTask(this));
			}
		}
	}
}
