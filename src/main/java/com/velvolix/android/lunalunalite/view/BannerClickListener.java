package com.velvolix.android.lunalunalite.view;

import android.view.View;

final class BannerClickListener implements View.OnClickListener {
	final IndexDetailPagerAdapter parents;

	BannerClickListener(IndexDetailPagerAdapter parent) {
		this.parents = parent;
	}

	@Override
	public final void onClick(View view) {
		// bannerListener must be set before a banner click; it is not null-checked here.
		this.parents.bannerListener.onNotifyBannerClick(view);
	}
}
