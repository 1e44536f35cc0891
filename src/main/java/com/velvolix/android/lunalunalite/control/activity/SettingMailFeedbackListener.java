/*
 * Composes a feedback email from the password setting dialog's text. It uses an ACTION_SENDTO
 * intent on a bare mailto: URI. The subject is a formatted string with the app name filled in, and
 * the body is a fixed message followed by the given text.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.content.Intent;
import android.net.Uri;

import com.velvolix.android.lunalunalite.control.dialog.PasswordMailtoListener;
import com.jingqi.dayima.R;

/**
 * メール送り先
 */
final class SettingMailFeedbackListener implements PasswordMailtoListener {

	/**
	 * アクティビティ
	 */
	final SettingActivity activity;

	/**
	 * コンストラクタ
	 * @param settingActivity 対象アクティビティ
	 */
	SettingMailFeedbackListener(final SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public void onEmailSend(final String text) {
		// A mailto: URI with no address leaves the recipient empty, so the user chooses it in the
		// mail app.
		Uri uri = Uri.parse("mailto:");

		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra(
				Intent.EXTRA_SUBJECT,
				activity.getString(
						R.string.str_password_setting_mailto_subject_msg,
						activity.getString(
								R.string.app_name_lunaluna)));
		// The caller's text is appended after the fixed message, e.g. message "Code: " plus text
		// "1234" gives "Code: 1234".
		intent.putExtra(Intent.EXTRA_TEXT,
				new StringBuilder(
						activity.getString(
								R.string.str_password_setting_mailto_text_msg))
						.append(text)
						.toString());

		activity.startActivity(intent);
	}
}
