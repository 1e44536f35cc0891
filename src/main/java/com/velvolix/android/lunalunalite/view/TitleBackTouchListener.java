/*
 * Swaps the back icon to its pressed image on touch down and back to the normal image on touch up.
 */
package com.velvolix.android.lunalunalite.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jingqi.dayima.R;

final class TitleBackTouchListener implements View.OnTouchListener {
	final CommonTitle title;
	private final ImageView backIcon;

	TitleBackTouchListener(
			CommonTitle title,
			ImageView backIcon) {
		this.title = title;
		this.backIcon = backIcon;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			backIcon.setBackgroundResource(R.drawable.top01_back_on);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			backIcon.setBackgroundResource(R.drawable.top01_back);
		}
		// Returns false so the touch still reaches the view's default handling, such as its click
		// listener.
		return false;
	}
}
