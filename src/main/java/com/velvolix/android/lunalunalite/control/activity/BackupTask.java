/*
 * Runs the backup away from the UI thread and reports the outcome through the activity's progress
 * dialog. The background step gets the uid from dataStore and uploads. The result code then picks
 * a dialog mode on the UI thread.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.os.AsyncTask;

/**
 * バックアップ非同期処理
 */
final class BackupTask extends AsyncTask<Void, Void, Integer> {

	/**
	 * アクティビティ
	 */
	final DataManagerActivity activity;

	/**
	 * コンストラクタ
	 * @param dataManagerActivity 対象アクティビティ
	 */
	BackupTask(final DataManagerActivity dataManagerActivity) {
		this.activity = dataManagerActivity;
	}

	@Override
	protected Integer doInBackground(final Void... params) {
		// The token is exchanged for the uid first. A blank uid makes the upload return -2.
		String uid = activity.dataStore.fetchUid(activity.accessToken);
		// The returned code drives onPostExecute: 0 succeeded, and -2 and -5 have their own modes.
		return activity.dataStore.uploadBackup(uid);
	}

	@Override
	protected void onPostExecute(final Integer result) {
		switch (result) {
		case 0:
			// The next backup is scheduled only after a successful upload.
			activity.dataStore.scheduleNextBackup();
			activity.progressDialog.showMode(5);
			break;
		case -2:
			// 認証エラー
			activity.progressDialog.showMode(8);
			break;
		case -5:
			// 生理データ不足
			activity.progressDialog.showMode(7);
			break;
		default:
			// Any other code, including unexpected ones, shows the generic failure mode 6.
			activity.progressDialog.showMode(6);
			break;
		}
	}
}
