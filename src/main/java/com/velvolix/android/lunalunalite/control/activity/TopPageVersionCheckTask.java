/*
 * Background task that syncs the question list. When the sync reports an update, it looks up the
 * question for cycleInfo.dayIndex, stores its ID and title on cycleInfo, and posts message 2. If
 * instead the sync returned the invalid-version error code, it posts message 3. Once the handler
 * is cleared, nothing is posted.
 */
package com.velvolix.android.lunalunalite.control.activity;

import com.velvolix.android.lunalunalite.common.ErrorCode;
import com.velvolix.android.lunalunalite.control.data.QuestionController;
import com.velvolix.android.lunalunalite.control.model.ItemHolder;
import com.velvolix.android.lunalunalite.control.model.RecordSummary;

/**
 * バージョン確認と周期情報の取得
 */
final class TopPageVersionCheckTask implements Runnable {

	/**
	 * アクティビティ
	 */
	final TopPageActivity activity;

	/**
	 * コンストラクタ
	 * @param topPageActivity 対象アクティビティ
	 */
	TopPageVersionCheckTask(final TopPageActivity topPageActivity) {
		this.activity = topPageActivity;
	}

	@Override
	public void run() {
		/* データコントローラ */
		QuestionController questionController;
		/* 月経周期 */
		RecordSummary recordSummary;
		ItemHolder itemHolder;

		questionController = new QuestionController(
				activity.getApplicationContext());

		// The next branch runs only when this result is updated and the handler is still set.
		itemHolder = questionController.syncQuestionList();

		if (activity.handler != null  && itemHolder.updated) {
			// The lookup uses a new controller built from the activity itself rather than the
			// application context.
			questionController =
					new QuestionController(activity);

			recordSummary = questionController.getQuestion(
					activity.cycleInfo.dayIndex);

			// A null summary or a question ID of 0 counts as no question. cycleInfo then stays
			// unchanged and no message is sent, even though the sync updated.
			if (recordSummary != null && recordSummary.getQuestionId() != 0) {
				activity.cycleInfo.questionId = recordSummary.getQuestionId();
				activity.cycleInfo.questionTitle = recordSummary.getTitle();

				activity.handler.sendEmptyMessage(
						2);
			}
		} else if (activity.handler != null
				&& itemHolder.errorCode == ErrorCode.APP_ERROR_CODE_INVALID_VERSION_ERROR) {
			activity.handler.sendEmptyMessage(
					3);
		}
	}
}
