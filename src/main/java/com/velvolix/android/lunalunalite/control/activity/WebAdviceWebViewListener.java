/*
 * Page callbacks for the first advice WebView. A URL other than the page's own is opened in an
 * external app after tracking parameters are added. Start, finish and error keep the first page's
 * loading flag, progress bar and menu in step. A finished page that is not stale marks the Lnln
 * recommendation as loaded, then badges are refreshed.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velvolix.android.lunalunalite.view.WebPageCallback;

/**
 * WEBViewリスナー
 */
final class WebAdviceWebViewListener implements WebPageCallback {

	/**
	 * アクティビティ
	 */
	final WebAdviceActivity activity;

	/**
	 * コンストラクタ
	 * @param webAdviceActivity 対象アクティビティ
	 */
	WebAdviceWebViewListener(final WebAdviceActivity webAdviceActivity) {
		this.activity = webAdviceActivity;
	}

	@Override
	public boolean handleUrl(final String url) {
		boolean isTaken;
		isTaken = false;
		if (url != null) {
			// The match ignores case. Only a different URL leaves the WebView, and the page's own
			// URL returns false.
			if (!url.equalsIgnoreCase(activity.firstPageState.url)) {
				/* 外部サイトを指定する場合は外部アプリケーションで表示させる */
				try {
					String completeUrl = activity.recommendStore.appendTrackingParams(url);
					Uri uri = Uri.parse(completeUrl);
					Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
					activity.startActivity(viewIntent);
					isTaken = true;
				} catch (Exception e) {
					e.getMessage();
				}
			}
		}
		return isTaken;
	}

	@Override
	public void onPageStart() {
		// The flag changes before updateMenuItems, so the refresh reads the new state.
		activity.firstPageState.loading = true;
		activity.firstProgressBar.setVisibility(View.VISIBLE);

		/* オプションメニューを更新 */
		activity.updateMenuItems();
	}

	@Override
	public void onPageFinish() {
		activity.firstPageState.loading = false;
		activity.firstProgressBar.setVisibility(View.GONE);

		// Both conditions must hold, so the mark is set once and never after a stale load.
		if (!activity.firstPageStale &&
				!activity.recommendStore.isRecommendLnlnLoaded()) {
			activity.recommendStore.markRecommendLnlnLoaded();
		}

		/* オプションメニューを更新 */
		activity.updateMenuItems();
		activity.updateNewBadges();
	}

	@Override
	public void onPageError() {
		activity.firstPageState.loading = false;
		activity.firstProgressBar.setVisibility(View.GONE);

		// The error handler runs only after loading is cleared and the bar is hidden.
		activity.onFirstPageError();

		/* オプションメニューを更新 */
		activity.updateMenuItems();
	}
}
