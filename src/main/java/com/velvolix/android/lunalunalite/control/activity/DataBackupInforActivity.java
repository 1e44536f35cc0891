/*
 * Shows backup guidance in a WebView. The "bakkup_key" extra chooses both the analytics page name
 * and the URL to load, and only key 20, which DataManagerActivity sends from its link, is handled.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.jingqi.dayima.R;

/**
 * データのバックアップ案内を表示するクラス
 */
public class DataBackupInforActivity extends BaseActivity implements
	View.OnClickListener {
    private WebView webView = null;

    private String url = null;

    @Override
    public final String getPageName() {
	return "设置/备份恢复/还原数据";
    }

    @Override
    public final String getSimpleClassName() {
	String pageName = null;
	Bundle extras = getIntent().getExtras();
	if (extras != null) {
	    int backupKey = extras.getInt("bakkup_key", -1);
	    // Any other key, or no extras at all, falls back to the base class name.
	    switch (backupKey) {
	    case 20:
		pageName = getString(R.string.analytics_item_backup_info);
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
    }

    /**
     * onCreateメソッド
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.setContentView(R.layout.data_backup_info);

	webView = ((WebView) findViewById(R.id.webview));

	Bundle extras = getIntent().getExtras();
	if (extras != null) {
	    int backupKey = extras.getInt("bakkup_key", -1);
	    switch (backupKey) {
	    case 20: // バックアップ一覧から遷移
		url = getString(R.string.str_data_backup_information_url);
		break;
	    default:
		break;
	    }
	}
	// The BackupInfoWebViewClient, given this activity, is installed before loadUrl so it is in
	// place for the first load.
	webView.setWebViewClient(new BackupInfoWebViewClient(this));
	webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
	// The WebView is destroyed before the base onDestroy and the field nulled, so it is destroyed
	// only once.
	if (webView != null) {
	    webView.destroy();
	    webView = null;
	}
	super.onDestroy();
    }

}
