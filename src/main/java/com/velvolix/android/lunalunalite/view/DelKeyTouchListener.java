/*
 * Swaps the delete key's image between its pressed and released drawables as a touch goes down and
 * up.
 */
package com.velvolix.android.lunalunalite.view;

import android.view.MotionEvent;
import android.view.View;

import com.jingqi.dayima.R;

// 删除键特殊处理类
final class DelKeyTouchListener implements View.OnTouchListener {
	final NumKeyboardPopup owner;

	DelKeyTouchListener(NumKeyboardPopup owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.owner.popupView.findViewById(R.id.keydelimage).setBackgroundResource(R.drawable.input_number_del_on);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			this.owner.popupView.findViewById(R.id.keydelimage).setBackgroundResource(R.drawable.input_number_del_off);
		}

		// Returning false lets the key still deliver its click to NumKeyboardPopup.onClick, which
		// does the actual deletion.
		return false;
	}
}
