/*
 * Pair of callbacks a view invokes for horizontal swipe gestures.
 */
package com.velvolix.android.lunalunalite.view;

public interface SwipeListener {
	/**
	 * Called for a swipe from right to left; onPrevious for one from left to right.
	 */
	public void onNext();

	public void onPrevious();
}
