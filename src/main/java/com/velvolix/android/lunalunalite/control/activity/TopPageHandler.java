package com.velvolix.android.lunalunalite.control.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvolix.android.lunalunalite.model.IndexNotice;

/**
 * メッセージ通知
 */
final class TopPageHandler extends Handler {

	/**
	 * アクティビティ
	 */
	final TopPageActivity activity;

	/**
	 * コンストラクタ
	 * @param contextActivity 対象アクティビティ
	 */
	TopPageHandler(final TopPageActivity contextActivity) {
		this.activity = contextActivity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			try {
				// Any failure here is swallowed, and no next message 1 is queued.
				if (activity.csvMessages != null && activity.csvMessages.size() > 0) {
					/* 表示するテキストインデックス */
					activity.csvMessageIndex =
							TopPageActivity.nextRandom(activity,
									activity.csvMessages.size());
					IndexNotice indexNotice =
							(IndexNotice) activity.csvMessages.get(activity.csvMessageIndex);

					/* 一定時間で表示テキストを変える */
					activity.csvMessageText.setText(
							indexNotice.text);

					/* 表示画像変更処理 */
					if (indexNotice.type == 2) {
						// Type 2 hides the lead arrow; every other type shows it.
						activity.csvLeadArrow.setVisibility(
								View.GONE);
					} else {
						activity.csvLeadArrow.setVisibility(
								View.VISIBLE);
					}
					/* 表示時間 */
					if (activity.handler != null) {
						// Reschedules itself after the notice's own interval; for example,
						// sec 5 gives 5000 ms. The loop stops only when the handler is
						// cleared, the list is empty, or an exception occurs.
						activity.handler.sendEmptyMessageDelayed(
								1,
								indexNotice.sec * 1000);
					}
				} else {
					// With no notices the text is cleared and no further message is scheduled.
					activity.csvMessageText.setText("");
					activity.csvLeadArrow.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				/* 異常処理 */
				e.getMessage();
			}
			break;

		case 2:
			// Message 2 follows the question sync: today's question shows on the status tab.
			activity.showTodayQuestion();
			break;

		case 3:
			// Message 3 is the invalid-version signal from the version check and opens dialog 99.
			activity.showDialog(99);
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
