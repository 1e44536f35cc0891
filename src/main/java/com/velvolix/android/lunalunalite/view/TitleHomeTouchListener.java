/*
 * Swaps the home icon to its pressed image on touch down and back on touch up, but only while the
 * title's homeClickable flag is set.
 */
package com.velvolix.android.lunalunalite.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jingqi.dayima.R;

final class TitleHomeTouchListener implements View.OnTouchListener {
	final CommonTitle title;
	private final ImageView homeIcon;

	TitleHomeTouchListener(
			CommonTitle title,
			ImageView homeIcon) {
		this.title = title;
		this.homeIcon = homeIcon;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// With homeClickable false the icon keeps its image; false is returned either way so
		// default touch handling still runs.
		if (this.title.homeClickable) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				homeIcon.setBackgroundResource(R.drawable.top01_home_on);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				homeIcon.setBackgroundResource(R.drawable.top01_home);
			}
		}
		return false;
	}
}
