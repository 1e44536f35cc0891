/*
 * Listener for the password confirmation dialog. Confirming opens the activity's dialog 1, and
 * cancelling resets both the entered password and its confirmation on the activity to empty
 * strings.
 */
package com.velvolix.android.lunalunalite.control.activity;

import com.velvolix.android.lunalunalite.control.dialog.PasswordConfirmListener;

/**
 * パスワード設定ダイアログリスナー
 */
final class SettingDialogListener implements PasswordConfirmListener {

	/**
	 * アクティビティ
	 */
	final SettingActivity activity;

	/**
	 * コンストラクタ
	 * @param settingActivity 対象アクティビティ
	 */
	SettingDialogListener(final SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public void onConfirm() {
		activity.showDialog(1);
	}

	@Override
	public void onCancel() {
		activity.password = "";
		activity.confirmPassword = "";
	}
}
