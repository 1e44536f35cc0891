package com.velvolix.android.lunalunalite.control.activity;

import android.os.Message;

import com.velvolix.android.lunalunalite.control.data.QuestionController;
import com.velvolix.android.lunalunalite.control.model.ItemHolder;

/**
 * 回答結果読込
 */
final class QuestionResultAnswerLoader implements Runnable {

	/**
	 * アクティビティ
	 */
	final QuestionResultActivity activity;

	/**
	 * コンストラクタ
	 * @param resultActivity 対象アクティビティ
	 */
	QuestionResultAnswerLoader(final QuestionResultActivity resultActivity) {
		this.activity = resultActivity;
	}

	@Override
	public void run() {
		/* データコントローラ */
		QuestionController questionController;

		/* 選択中回答ID */
		int answerId;
		ItemHolder itemHolder;

		/* 遷移元からユーザー選択中の回答を受け取る */
		answerId = activity.getIntent().getExtras().getInt("answerID");

		questionController = new QuestionController(activity.getApplicationContext());

		itemHolder = questionController.syncQuestion(activity.currentQuestion.getQuestionId(), answerId);

		if (activity.handler != null) {
			// Message 2 carries the sync result's errorCode as its object. Nothing is sent once the
			// handler has been cleared.
			Message msg = activity.handler.obtainMessage(2, itemHolder.errorCode);
			activity.handler.sendMessage(msg);
		}
	}
}
