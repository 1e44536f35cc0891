/*
 * Swaps the menu icon to its pressed image on touch down and back to the normal image on touch up.
 */
package com.velvolix.android.lunalunalite.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jingqi.dayima.R;

final class TitleMenuTouchListener implements View.OnTouchListener {
	final CommonTitle title;
	private final ImageView menuIcon;

	TitleMenuTouchListener(
			CommonTitle title,
			ImageView menuIcon) {
		this.title = title;
		this.menuIcon = menuIcon;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			menuIcon.setBackgroundResource(R.drawable.top01_menu_on);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			menuIcon.setBackgroundResource(R.drawable.top01_menu);
		}
		// Returning false leaves the event unconsumed so a click listener on the same view still
		// fires.
		return false;
	}
}
