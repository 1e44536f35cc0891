/*
 * Forwards a click on an index page's banner layout to the owning adapter's bannerListener,
 * passing the clicked view.
 */
package com.velvolix.android.lunalunalite.view;

import android.view.View;

final class BannerClickListener implements View.OnClickListener {
	final IndexDetailPagerAdapter owner;

	BannerClickListener(IndexDetailPagerAdapter parent) {
		this.owner = parent;
	}

	@Override
	public final void onClick(View view) {
		this.owner.bannerListener.onNotifyBannerClick(view);
	}
}
