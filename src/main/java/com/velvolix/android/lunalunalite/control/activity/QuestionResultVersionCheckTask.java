package com.velvolix.android.lunalunalite.control.activity;

import com.velvolix.android.lunalunalite.common.ErrorCode;
import com.velvolix.android.lunalunalite.control.data.QuestionController;
import com.velvolix.android.lunalunalite.control.model.ItemHolder;

/**
 * バージョンチェック非同期実装
 */
final class QuestionResultVersionCheckTask implements Runnable {

	/**
	 * アクティビティ
	 */
	final QuestionResultActivity activity;

	/**
	 * コンストラクタ
	 * @param resultActivity 対象アクティビティ
	 */
	QuestionResultVersionCheckTask(final QuestionResultActivity resultActivity) {
		// The controller is given the application context, not the activity.
		this.activity = resultActivity;
	}

	@Override
	public void run() {
		/* データコントローラ */
		QuestionController questionController;

		ItemHolder itemHolder;

		questionController = new QuestionController(activity.getApplicationContext());

		itemHolder = questionController.refreshQuestion(activity.currentQuestion.getQuestionId());

		// An updated result posts message 1. Otherwise only the invalid-version error code posts
		// message 3, and any other result sends nothing.
		if (itemHolder.updated) {
			if (activity.handler != null) {
				activity.handler.sendEmptyMessage(1);
			}

		} else if (itemHolder.errorCode == ErrorCode.APP_ERROR_CODE_INVALID_VERSION_ERROR && activity.handler != null) {
			activity.handler.sendEmptyMessage(3);
		}
	}
}
