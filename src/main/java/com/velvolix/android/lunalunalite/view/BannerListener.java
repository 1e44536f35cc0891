/*
 * Receives banner clicks and raw banner touch events from the index pages.
 */
package com.velvolix.android.lunalunalite.view;

import android.view.MotionEvent;
import android.view.View;

public interface BannerListener {
	public void onNotifyBannerClick(View view);

	public void onBannerTouch(View view, MotionEvent event);
}
