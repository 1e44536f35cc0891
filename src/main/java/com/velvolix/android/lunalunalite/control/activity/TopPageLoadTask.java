/*
 * Background load for the top page. It queries notice rows 1 through stage into the activity's
 * csvMessages and posts message 1 to show them. Then, if the network is available, it calls
 * checkForUpdate for 1, 2 and 3. Each step has its own try block, so a failed query still lets the
 * update checks run.
 */
package com.velvolix.android.lunalunalite.control.activity;

import com.velvolix.android.lunalunalite.control.model.RangeInfo;

/**
 * トップページ表示データ読込
 */
final class TopPageLoadTask implements Runnable {

	/**
	 * アクティビティ
	 */
	final TopPageActivity activity;

	/**
	 * データID
	 */
	private final int stage;

	/**
	 * コンストラクタ
	 * @param topPageActivity 対象アクティビティ
	 * @param loadStage データID
	 */
	TopPageLoadTask(final TopPageActivity topPageActivity, final int loadStage) {
		this.activity = topPageActivity;
		stage = loadStage;
	}

	@Override
	public void run() {
		try {
			RangeInfo rangeInfo = new RangeInfo();
			rangeInfo.start = 1;
			// The query range runs from 1 up to stage.
			rangeInfo.end = stage;

			// The list is assigned on this thread, and message 1 is sent only after the
			// assignment.
			activity.csvMessages =
					activity.dataManager.queryList(rangeInfo);

			if (activity.handler != null) {
				activity.handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.getMessage();
		}
		try {
			/* ネットワークが途切れている場合は何もしない */
			if (activity.isNetworkAvailable()) {
				// The three checks run in this order, and an exception in one skips the ones after
				// it.
				activity.dataManager.checkForUpdate(1);
				activity.dataManager.checkForUpdate(2);
				activity.dataManager.checkForUpdate(3);
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}
}
