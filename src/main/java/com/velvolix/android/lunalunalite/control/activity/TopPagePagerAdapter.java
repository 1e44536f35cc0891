/*
 * Pager adapter with exactly two pages. It returns views that are already children of the
 * activity's viewPager instead of creating new ones.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.view.View;

/**
 * ページ内容準備
 */
final class TopPagePagerAdapter extends android.support.v4.view.PagerAdapter {

	/**
	 * アクティビティ
	 */
	final TopPageActivity activity;

	/**
	 * コンストラクタ
	 * @param topPageActivity 対象アクティビティ
	 */
	TopPagePagerAdapter(final TopPageActivity topPageActivity) {
		this.activity = topPageActivity;
	}

	@Override
	public int getCount() {
		/* ページ数を返す */
		return 2;
	}

	@Override
	public Object instantiateItem(final View container, final int position) {
		/* 指定されたページに対応するViewを返す。 */
		return activity.viewPager.getChildAt(position);
	}

	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		// Comparing by identity works because instantiateItem returns the child view itself as the
		// page key.
		return view == object;
	}
}
