/*
 * Handles top-page pager selection. Page 0 shows the forecast tab. Any other page shows the status
 * tab and, with a network, starts the background task. Scroll callbacks are left empty.
 */
package com.velvolix.android.lunalunalite.control.activity;

/**
 * 指定されたページがアクティブに成ったときにメッセージ
 */
final class TopPagePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

	/**
	 * アクティビティ
	 */
	final TopPageActivity activity;

	/**
	 * コンストラクタ
	 * @param topPageActivity 対象アクティビティ
	 */
	TopPagePageChangeListener(final TopPageActivity topPageActivity) {
		this.activity = topPageActivity;
	}

	@Override
	public void onPageSelected(final int position) {
		if (position == 0) {
			/* 予測タブ表示 */
			activity.showForecastTab();
		} else {
			/* 現状タブ表示 */
			activity.showStatusTab();
			// Each switch to the status tab with a network starts the background task again.
			if (activity.isNetworkAvailable()) {
				TopPageActivity.startBackgroundTask(activity);
			}
		}
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(final int state) {

	}
}
