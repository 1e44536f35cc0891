/*
 * Forwards every touch on a banner layout to the owning adapter's bannerListener.
 */
package com.velvolix.android.lunalunalite.view;

import android.view.MotionEvent;
import android.view.View;

final class BannerTouchListener implements View.OnTouchListener {
	final IndexDetailPagerAdapter owner;

	BannerTouchListener(IndexDetailPagerAdapter parent) {
		this.owner = parent;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		this.owner.bannerListener.onBannerTouch(view, event);

		// Returning false leaves the event unconsumed, so the click listener on the same layout
		// still fires.
		return false;
	}
}
