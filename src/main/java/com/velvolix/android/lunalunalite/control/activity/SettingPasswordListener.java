/*
 * Applies a password entered in the setting dialog to SettingActivity's state. When
 * passwordStatusFlag is "1", it turns the status icon on and saves status "1" through
 * passwordManager. It also shows a toast and resets the flag to "0". It then stores the password
 * as both password and confirmation. A non-blank password opens dialog 2, and a blank one turns
 * the icon off if it was on.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.widget.Toast;

import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.control.dialog.PasswordSettingListener;
import com.jingqi.dayima.R;

/**
 * パスワード設定リスナー
 */
final class SettingPasswordListener implements PasswordSettingListener {

	/**
	 * アクティビティ
	 */
	final SettingActivity activity;

	/**
	 * コンストラクタ
	 * @param settingActivity 対象アクティビティ
	 */
	SettingPasswordListener(final SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public void onPasswordSet(final String password) {
		if ("1".equals(
				activity.passwordStatusFlag)) {
			/* 「パスワード設定」のアイコンをオンにする */
			activity.passwordStatusIcon.setBackgroundResource(
					R.drawable.setting01_key_on);
			activity.passwordStatusIcon.setTag(
					"1");
			/* 「補助的パスワード有無」の状態をセーブする */
			activity.passwordManager.setPasswordStatus(
					"1");
			Toast.makeText(
					activity.getApplicationContext(),
					R.string.str_password_setting_status_on_msg,
					Toast.LENGTH_LONG).show();
			// Resetting the flag makes the icon, save and toast step run only once for each time
			// the flag is set to "1".
			activity.passwordStatusFlag = "0";
		}
		activity.password = password;
		activity.confirmPassword = password;
		if (StringUtil.isNotBlank(password)) {
			activity.showDialog(2);
		} else {
			// The icon's tag mirrors its image as "1" or "0". getTag must not be null here, or
			// toString throws.
			if ("1".equals(
					activity.passwordStatusIcon.getTag().toString())) {
				/* 「パスワード設定」のアイコンをオフにする */
				activity.passwordStatusIcon.setBackgroundResource(
						R.drawable.setting01_key_off);
				activity.passwordStatusIcon.setTag(
						"0");
			}
		}
	}
}
