/*
 * Loads one help page into a WebView, chosen by the "detail_key" extra, which also sets the
 * subtitle in onCreate and the analytics name in getSimpleClassName; both switches use the keys 0,
 * 2, 3, 4, 5 and 10 to 14. CalendarMainActivity opens it with key 12 for calendar help. JavaScript
 * is enabled, a HelpWebJavaScriptInterface given this activity is exposed to page scripts as
 * "sendmail", and a HelpWebViewClient given it is installed before loading. The static sendMail
 * builds an inquiry mail draft carrying device details.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.jingqi.dayima.R;

/**
 * Web上に表示するクラス
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class HelpDetailOnWebActivity extends BaseActivity implements
    View.OnClickListener {

    /**
     * Subject used by sendMail; set to the app name in onCreate.
     */
    String mailSubject = "";

    WebView webView = null;

    /**
     * errorView, progressBar and loadFailed have package access, so other classes in this package
     * can reach them; errorView starts hidden in onCreate.
     */
    TextView errorView;

    ProgressBar progressBar = null;

    private TextView subMenuView = null;

    private String url = null;

    private FrameLayout backButton = null;

    boolean loadFailed = false;

    /**
     * 端末情報を本文に入れた問い合わせメールの作成画面を開く
     */
    static void sendMail(HelpDetailOnWebActivity activity, String mailAddress) {
	// ACTION_SENDTO with a mailto URI is answered by mail apps, with the given address as the
	// recipient.
	Uri uri = Uri.parse("mailto:" + mailAddress);
	Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
	intent.putExtra(Intent.EXTRA_SUBJECT, activity.mailSubject);
	String versionName;
	// If the package lookup throws, the draft still goes out with "unknown" as the version.
	try {
	    versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
	} catch (Exception e) {
	    e.getMessage();
	    versionName = "unknown";
	}
	// The body is filled with the device model, the Android release and the app version.
	intent.putExtra(Intent.EXTRA_TEXT,
		activity.getString(R.string.str_help_mail_main_text, Build.MODEL, Build.VERSION.RELEASE, versionName));
	activity.startActivity(intent);
    }

    @Override
    public final String getPageName() {
	return "帮助";
    }

    @Override
    public final String getSimpleClassName() {
	String pageName = null;
	Bundle extras = getIntent().getExtras();

	if (extras != null) {
	    int detailKey = extras.getInt("detail_key", -1);
	    // Keys mirror those in onCreate; unknown keys or missing extras fall back to the base
	    // class name.
	    switch (detailKey) {
	    case 5:
		pageName = getString(R.string.analytics_type_get_information);
		break;
	    case 3:
		pageName = getString(R.string.analytics_type_inquiry);
		break;
	    case 4:
		pageName = getString(R.string.analytics_type_use_notice);
		break;
	    case 2:
		pageName = getString(R.string.analytics_type_qa);
		break;
	    case 0:
		pageName = getString(R.string.analytics_type_function_intro);
		break;
	    case 10:
		pageName = getString(R.string.analytics_type_help_use_menses);
		break;
	    case 12:
		pageName = getString(R.string.analytics_type_help_use_calendar);
		break;
	    case 13:
		pageName = getString(R.string.analytics_type_help_use_graph);
		break;
	    case 11:
		pageName = getString(R.string.analytics_type_help_use_tempe);
		break;
	    case 14:
		pageName = getString(R.string.analytics_type_help_use_weight);
		break;
	    default:
		pageName = super.getSimpleClassName();
		break;
	    }
	} else {
	    pageName = super.getSimpleClassName();
	}
	return pageName;
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.back_to_last:
	    this.closeActivity();
	    break;
	default:
	    break;
	}
    }

    /**
     * onCreateメソッド
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	this.setContentView(R.layout.help_detail_on_web);

	this.mailSubject = this.getString(R.string.app_name_lunaluna);

	subMenuView = (TextView) this.findViewById(R.id.tv_sub_menu);

	backButton = (FrameLayout) findViewById(R.id.back_to_last);
	backButton.setOnClickListener(this);

	errorView = (TextView) findViewById(R.id.tv_web_load_error);
	errorView.setVisibility(View.GONE);

	webView = ((WebView) findViewById(R.id.webview));

	progressBar = (ProgressBar) this.findViewById(R.id.webview_progress);

	Bundle extras = getIntent().getExtras();

	if (extras != null) {
	    int detailKey = extras.getInt("detail_key", -1);
	    String title = null;
	    // Each known key sets both url and title; for an unknown key title stays null and the
	    // layout's subtitle text is kept.
	    switch (detailKey) {
	    case 5:
		url = getString(R.string.str_help_get_information_url);
		title = getString(R.string.str_help_require_information);
		break;
	    case 3:
		url = getString(R.string.str_help_contract_us_url);
		title = getString(R.string.str_help_contrack_us);
		break;
	    case 4:
		url = getString(R.string.str_help_use_notice_url);
		title = getString(R.string.str_help_use_notice);
		break;
	    case 2:
		url = getString(R.string.str_help_url_question);
		title = getString(R.string.str_help_normal_problem);
		break;
	    case 0:
		url = getString(R.string.str_help_function_explain_url);
		title = getString(R.string.str_help_function_explain);
		break;
	    case 10:
		url = getString(R.string.str_help_use_method_menses_url);
		title = getString(R.string.str_help_use_method_subtitle_menses);
		break;
	    case 11:
		url = getString(R.string.str_help_use_method_bbt_url);
		title = getString(R.string.str_help_use_method_subtitle_bbt);
		break;
	    case 12:
		url = getString(R.string.str_help_use_method_calendar_url);
		title = getString(R.string.str_help_use_method_subtitle_calendar);
		break;
	    case 13:
		url = getString(R.string.str_help_use_method_graph_url);
		title = getString(R.string.str_help_use_method_graph);
		break;
	    case 14:
		url = getString(R.string.str_help_use_method_weight_url);
		title = getString(R.string.str_help_use_method_subtitle_weight);
		break;
	    default:
		break;
	    }
	    if (title != null) {
		subMenuView.setText(title);
	    }
	}
	
	// JavaScript is enabled before loading so page scripts can reach the "sendmail" object added
	// next.
	webView.getSettings().setJavaScriptEnabled(true);
	webView.addJavascriptInterface(new HelpWebJavaScriptInterface(this), "sendmail");
	// Both helper objects are installed before loadUrl, so they are in place for the first page
	// load.
	webView.setWebViewClient(new HelpWebViewClient(this));
	webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
	// Destroyed before the base onDestroy and nulled so it happens only once.
	if (webView != null) {
	    webView.destroy();
	    webView = null;
	}
	super.onDestroy();
    }
}
