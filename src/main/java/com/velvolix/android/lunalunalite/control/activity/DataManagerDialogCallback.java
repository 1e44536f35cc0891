/*
 * Routes the backup and restore dialog's buttons to the activity. Each operation first puts the
 * progress dialog in its running mode and then starts its task; cancel stops the running task and
 * closes the dialog.
 */
package com.velvolix.android.lunalunalite.control.activity;

import com.velvolix.android.lunalunalite.control.dialog.DataManagerCallback;

/**
 * バックアップ・リストアダイアログのコールバック
 */
final class DataManagerDialogCallback implements DataManagerCallback {

	/**
	 * アクティビティ
	 */
	final DataManagerActivity activity;

	/**
	 * コンストラクタ
	 * @param dataManagerActivity 対象アクティビティ
	 */
	DataManagerDialogCallback(final DataManagerActivity dataManagerActivity) {
		this.activity = dataManagerActivity;
	}

	@Override
	public void onBackup() {
		// Mode 4 shows the running backup with its cancel button until the task reports.
		activity.progressDialog.showMode(4);
		DataManagerActivity.runBackupTask(activity);
	}

	@Override
	public void onRestore() {
		// Mode 10 is the running-restore state; RestoreTask moves the dialog on from it.
		activity.progressDialog.showMode(10);
		DataManagerActivity.runRestoreTask(activity);
	}

	@Override
	public void onCancel() {
		// currentTask is null when no task was started; cancel(true) allows the worker thread to
		// be interrupted.
		if (activity.currentTask != null) {
			activity.currentTask.cancel(true);
		}
		// The dialog closes whether or not a task was running.
		activity.progressDialog.dismiss();
	}

	@Override
	public void onTokenConfirm() {
		// The token did not verify, so the user logs in again. The operation chosen before
		// continues when the login returns.
		activity.progressDialog.dismiss();
		activity.openLogin();
	}
}
