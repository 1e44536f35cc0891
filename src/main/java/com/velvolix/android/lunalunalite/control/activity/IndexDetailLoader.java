/*
 * Runnable that loads the index-detail lead messages into the activity and then starts the banner
 * rotation.
 */
package com.velvolix.android.lunalunalite.control.activity;

import com.velvolix.android.lunalunalite.control.data.MappingController;

/**
 * 指数詳細画面の案内メッセージ読込
 */
final class IndexDetailLoader implements Runnable {

	/**
	 * アクティビティ
	 */
	final IndexDetailActivity activity;

	/**
	 * コンストラクタ
	 * @param indexDetailActivity 対象アクティビティ
	 */
	IndexDetailLoader(final IndexDetailActivity indexDetailActivity) {
		this.activity = indexDetailActivity;
	}

	@Override
	public void run() {
		try {
			// MappingController turns the activity's lead queries into the map the handler reads
			// by index code.
			activity.leadMessages = new MappingController(activity.getApplicationContext())
					.toMap(IndexDetailActivity.createLeadQueries(activity));
			// The other pages get new messages once; the page on screen follows from message 1.
			IndexDetailActivity.requestBannerRefresh(activity);
			// No rotation starts when the handler is null.
			if (activity.handler != null) {
				// Removing pending messages first makes sure only one message-1 loop runs after a
				// reload.
				activity.handler.removeMessages(1);
				activity.handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}
}
