/*
 * Runs the restore away from the UI thread and reports the outcome through the activity's progress
 * dialog. The background step gets the uid from dataStore and downloads; on success, change events
 * tell open screens to reload.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.os.AsyncTask;

import com.velvolix.android.lunalunalite.control.EventCenter;
import com.velvolix.android.lunalunalite.control.IntBox;

/**
 * リストア非同期処理
 */
final class RestoreTask extends AsyncTask<Void, Void, Integer> {

	/**
	 * アクティビティ
	 */
	final DataManagerActivity activity;

	/**
	 * コンストラクタ
	 * @param dataManagerActivity 対象アクティビティ
	 */
	RestoreTask(final DataManagerActivity dataManagerActivity) {
		this.activity = dataManagerActivity;
	}

	@Override
	protected Integer doInBackground(final Void... params) {
		// The token is exchanged for the uid first. A blank uid makes the download return -2.
		String uid = activity.dataStore.fetchUid(activity.accessToken);
		// The returned code drives onPostExecute: 0 restored, and -2 and -4 have their own modes.
		return activity.dataStore.downloadBackup(uid);
	}

	@Override
	protected void onPostExecute(final Integer result) {
		switch (result) {
		case 0:
			// Mode 11 is the restore-success state, shown before the change events are posted.
			activity.progressDialog.showMode(11);
			// Periods and temperatures were replaced, so the open screens reload.
			EventCenter.getInstance().post(new IntBox(1));
			// IntBox 4 is posted after IntBox 1, each as a separate notification.
			EventCenter.getInstance().post(new IntBox(4));
			break;
		case -2:
			// 認証エラー
			activity.progressDialog.showMode(8);
			break;
		case -4:
			// データなし
			activity.progressDialog.showMode(13);
			break;
		default:
			// Any other code shows the generic restore-failure mode 12.
			activity.progressDialog.showMode(12);
			break;
		}
	}
}
