/*
 * Runnable that closes the questionnaire screen, reaching the activity through the JavaScript
 * interface it holds.
 */
package com.velvolix.android.lunalunalite.control.activity;

/**
 * JavaScriptインターフェースからの非同期処理
 */
final class QuestionnaireRefreshTask implements Runnable {

	/**
	 * インターフェース
	 */
	final QuestionnaireActivity.JavaScriptInterface jsInterface;

	/**
	 * コンストラクタ
	 * @param jsInterface JavaScriptインターフェース
	 */
	QuestionnaireRefreshTask(
			final QuestionnaireActivity.JavaScriptInterface jsInterface) {
		// The interface is stored, not its activity, so the activity is looked up only when run
		// executes.
		this.jsInterface = jsInterface;
	}

	@Override
	public void run() {
		/* 画面を閉じる */
		jsInterface.activity.closeActivity();
	}
}
