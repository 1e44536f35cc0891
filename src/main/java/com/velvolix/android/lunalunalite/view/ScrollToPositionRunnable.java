/*
 * Scrolls the temperature ListView as a posted task so that row position minus offset sits
 * adapter.scrollOffset pixels below the list's top; parent must be a ListView.
 */
package com.velvolix.android.lunalunalite.view;

import android.view.ViewGroup;
import android.widget.ListView;

final class ScrollToPositionRunnable implements Runnable {
	final TemperatureItemClickListener clickListener;
	private final ViewGroup parent;
	private final int position;
	private final int offset;
	
	ScrollToPositionRunnable(
			TemperatureItemClickListener clickListener, 
			ViewGroup parent, 
			int position, 
			int offset) {
		this.clickListener = clickListener;
		this.parent = parent;
		this.position = position;
		this.offset = offset;
	}
	
	/**
	 * Example: 36 rows and day 15 give position 31 and offset 15, so row 16 is placed at the
	 * cached pixel offset.
	 */
	public void run() {
		((ListView) parent).setSelectionFromTop(position - offset, clickListener.adapter.scrollOffset);
	}
}
