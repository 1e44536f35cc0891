/*
 * Handler that rotates lead messages in the banner of the current index-detail page. Message 1
 * picks a random notice for the page on screen, puts it in the banner and queues the next message
 * 1 after the notice's display time. IndexDetailLoader fills leadMessages and sends the first
 * message.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvolix.android.lunalunalite.model.IndexNotice;
import com.velvolix.android.lunalunalite.view.IndexDetailPagerAdapter;
import com.jingqi.dayima.R;

import java.util.List;

/**
 * 指数詳細画面の案内メッセージ表示
 */
final class IndexDetailHandler extends Handler {

	/**
	 * アクティビティ
	 */
	final IndexDetailActivity activity;

	/**
	 * コンストラクタ
	 * @param indexDetailActivity 対象アクティビティ
	 */
	IndexDetailHandler(final IndexDetailActivity indexDetailActivity) {
		this.activity = indexDetailActivity;
	}

	@Override
	public void handleMessage(final Message msg) {
		// Only message 1 is handled; any other code just reaches super.
		switch (msg.what) {
		case 1:
			try {
				// Nothing is shown until the loader has read the messages.
				if (activity.leadMessages == null) {
					break;
				}
				// The page on screen decides which message list is used.
				int currentItem = activity.viewPager.getCurrentItem();
				// Messages are keyed by index code, not by page position, so toIndexCode converts
				// the position.
				activity.currentLeadMessages = (List) activity.leadMessages.get(
						IndexDetailActivity.toIndexCode(currentItem));
				// For an empty or missing list the banners are refreshed but nothing is queued, so
				// rotation stops while that page is on screen.
				if (activity.currentLeadMessages != null && activity.currentLeadMessages.size() > 0) {
					IndexNotice notice = (IndexNotice) activity.currentLeadMessages.get(
							activity.randomPosition(activity.currentLeadMessages.size()));
					// The adapter keeps the page views, so the banner of the visible page can be
					// found by its position.
					View page = ((IndexDetailPagerAdapter) activity.viewPager.getAdapter()).getViewAt(currentItem);
					// The banner's touch and click handlers read the notice from this tag.
					View banner = page.findViewById(R.id.ll_index_detail_csv_banner);
					banner.setTag(notice);
					((TextView) page.findViewById(R.id.tv_index_detail_csv_msg_content)).setText(notice.text);
					ImageView leadArrow = (ImageView) page.findViewById(R.id.img_index_detail_notify_lead_arrow);
					// Type 2 has no link, so the arrow is hidden.
					if (notice.type == 2) {
						leadArrow.setVisibility(View.GONE);
					} else {
						leadArrow.setVisibility(View.VISIBLE);
					}
					// Refreshes all banners after the visible one changes.
					IndexDetailActivity.refreshLeadBanners(activity);
					/* 表示時間 */
					if (activity.handler != null) {
						// Queuing the next message makes a loop: a notice with sec 5 stays for 5 *
						// 1000 = 5000 ms before the next pick. A null handler ends the loop.
						activity.handler.sendEmptyMessageDelayed(1, notice.sec * 1000);
					}
				} else {
					IndexDetailActivity.refreshLeadBanners(activity);
				}
			} catch (Exception e) {
				/* 異常処理 */
				e.getMessage();
			}
			// Exceptions are caught above, so a failed update skips this round without ending the
			// app.
			break;

		default:
			break;
		}
		// Reached for every message, including the early break for unloaded messages.
		super.handleMessage(msg);
	}
}
