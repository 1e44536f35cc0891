/*
 * Click listener on the about screen that starts an update check.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.view.View;

import com.velvolix.android.lunalunalite.update.UpdateChecker;

/**
 * バージョンチェックリスナー
 */
final class CheckVersionClickListener implements View.OnClickListener {

	/**
	 * アクティビティ
	 */
	final HelpDetailAboutActivity activity;

	/**
	 * コンストラクタ
	 * @param helpDetailAboutActivity 対象アクティビティ
	 */
	CheckVersionClickListener(final HelpDetailAboutActivity helpDetailAboutActivity) {
		this.activity = helpDetailAboutActivity;
	}

	@Override
	public void onClick(final View view) {
		// A check started here also tells the user when the installed version is already the
		// latest.
		MainActivity.resumeCount = 1;
		// The check uses the activity as its context.
		UpdateChecker.checkForUpdate(activity);
	}
}
