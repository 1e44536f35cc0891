/*
 * Runs backup and restore, both of which need an access token. A tap on either records the wanted
 * operation in mode; with a blank token the user goes to LoginActivity, and the login result
 * stores the new token through BackupController and resumes that operation. With a token, one
 * shared DataManagerDialog is shown in mode 3 for backup or 9 for restore. BackupTask and
 * RestoreTask are started only through the static runBackupTask and runRestoreTask helpers, which
 * keep the running task in currentTask.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.velvolix.android.lunalunalite.control.data.BackupController;
import com.velvolix.android.lunalunalite.control.dialog.DataManagerCallback;
import com.velvolix.android.lunalunalite.control.dialog.DataManagerDialog;
import com.jingqi.dayima.R;

/**
 * データのバックアップを処理するクラス
 */
@SuppressWarnings("rawtypes")
public class DataManagerActivity extends BaseActivity implements
	View.OnClickListener {

    BackupController dataStore;

    DataManagerDialog progressDialog;

    AsyncTask currentTask;

    private LinearLayout backupLayout;

    private LinearLayout restoreLayout;

    private LinearLayout linkLayout;

    /**
     * Pending operation: 0 none, 1 backup, 2 restore; onActivityResult reads it to resume after
     * login.
     */
    private int mode = 0;

    /**
     * Starts empty, is filled from BackupController in onCreate, and is emptied again by
     * openLogin.
     */
    String accessToken = "";

    private WebView webView = null;

    @Override
    public final String getPageName() {
	return "设置/备份恢复";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Request 16 is the login screen started by openLogin. Only RESULT_OK continues; the token is
	// saved through setAccessToken before the pending operation starts.
	if (requestCode == 16) {
	    if (resultCode == RESULT_OK) {
	    	accessToken = data.getStringExtra("access_token");
		dataStore.setAccessToken(accessToken);
		// With mode 0 nothing starts, and a login that does not return RESULT_OK starts nothing
		// either.
		if (mode == 1) {
		    startBackup(accessToken);
		} else if (mode == 2) {
		    startRestore(accessToken);
		}
	    }
	} else {
	    super.onActivityResult(requestCode, resultCode, data);
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.layout_backup:
	    startBackup(accessToken);
	    break;
	case R.id.layout_restore:
	    startRestore(accessToken);
	    break;
	case R.id.layout_link:
	    Intent intent = new Intent(this, DataBackupInforActivity.class);
	    intent.putExtra("bakkup_key", 20);
	    startActivity(intent);
	    break;
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.setContentView(R.layout.data_manager);
	this.dataStore = new BackupController(this.getApplicationContext());

	this.backupLayout = ((LinearLayout) findViewById(R.id.layout_backup));
	this.backupLayout.setOnClickListener(this);
	this.restoreLayout = ((LinearLayout) findViewById(R.id.layout_restore));
	this.restoreLayout.setOnClickListener(this);
	linkLayout = ((LinearLayout) findViewById(R.id.layout_link));
	linkLayout.setOnClickListener(this);
	accessToken = this.dataStore.getAccessToken();
    }

    @Override
    protected void onDestroy() {
	if (webView != null) {
	    webView.destroy();
	    webView = null;
	}
	super.onDestroy();
    }

    private void startBackup(String token) {
	this.mode = 1;
	// A blank token sends the user to login first, and mode 1 is resumed from onActivityResult
	// once a token arrives.
	if (StringUtil.isBlank(token)) {
	    openLogin();
	} else {
	    initDialog();
	    progressDialog.showMode(3);
	}

    }

    static void runBackupTask(DataManagerActivity activity) {
	// execute starts the task and returns it, so currentTask holds the running task for this
	// activity.
	activity.currentTask = new BackupTask(activity).execute(new Void[0]);
    }

    private void startRestore(String token) {
	this.mode = 2;
	if (StringUtil.isBlank(token)) {
	    openLogin();
	} else {
	    initDialog();
	    progressDialog.showMode(9);
	}
    }

    static void runRestoreTask(DataManagerActivity activity) {
	activity.currentTask = new RestoreTask(activity).execute(new Void[0]);
    }

    final void openLogin() {
	// The token field is emptied first, so until a login succeeds every later backup or restore
	// tap goes to login again; FLAG_ACTIVITY_SINGLE_TOP keeps a login screen already on top from
	// being stacked a second time.
	accessToken = "";
	Intent intent = new Intent(this, LoginActivity.class);
	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	startActivityForResult(intent, 16);
    }

    private void initDialog() {
	// Created on first need and reused for every later operation.
	if (progressDialog == null)
	    progressDialog = new DataManagerDialog(this, tokenCallback);
    }

    /**
     * Initialized with the activity when the instance is constructed, before onCreate, and handed
     * to the dialog in initDialog.
     */
    private DataManagerCallback tokenCallback = new DataManagerDialogCallback(this);
}
