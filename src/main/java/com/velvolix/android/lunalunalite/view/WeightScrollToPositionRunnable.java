/*
 * Scrolls the weight ListView so that row position minus offset sits adapter.scrollOffset pixels
 * below the top, working out that offset on the first run. As a posted task it reads the list's
 * screen position after the tap has been handled, and the cached offset is shared by the weight
 * and fat taps.
 */
package com.velvolix.android.lunalunalite.view;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ListView;

final class WeightScrollToPositionRunnable implements Runnable {
	final WeightListAdapter adapter;
	private final ViewGroup parent;
	private final int position;
	private final int offset;
	
	WeightScrollToPositionRunnable(
			WeightListAdapter adapter, 
			ViewGroup parent, 
			int position, 
			int offset) {
		this.adapter = adapter;
		this.parent = parent;
		this.position = position;
		this.offset = offset;
	}
	
	public void run() {
		// リストビューのスクロール位置取得
		if (adapter.scrollOffset == -1) {
			// オフセット計算
			DisplayMetrics outMetrics = new DisplayMetrics();
			// -1 marks not computed. Screen height minus the popup's measured height is the room
			// above the keyboard, and the offset puts the selected row's bottom on the popup's top
			// edge. Example: 1280 minus 480 is 800; top 100 plus row height 120 is 220, so the
			// offset is 580. A row that does not fit gets 0.
			adapter.activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			int height = outMetrics.heightPixels;
			adapter.popupHelper.getPopup().getContentView().measure(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			);
			height = height - adapter.popupHelper.getPopup().getContentView().getMeasuredHeight();
			int[] location = new int[2];
			parent.getLocationOnScreen(location);
			int top = location[1];
			int bottom = top + adapter.itemHeight;
			if (top <= height && bottom < height) {
				adapter.scrollOffset = height - bottom;
			} else {
				adapter.scrollOffset = 0;
			}
		}
		((ListView) parent).setSelectionFromTop(position - this.offset, adapter.scrollOffset);
	}
}
