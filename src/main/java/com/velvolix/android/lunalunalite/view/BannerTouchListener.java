package com.velvolix.android.lunalunalite.view;

import android.view.MotionEvent;
import android.view.View;

final class BannerTouchListener implements View.OnTouchListener {
	final IndexDetailPagerAdapter parents;

	BannerTouchListener(IndexDetailPagerAdapter parent) {
		this.parents = parent;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		this.parents.bannerListener.onBannerTouch(view, event);

		// Returning false leaves the event unconsumed, so the click listener still fires.
		return false;
	}
}
