/*
 * Closes the keypad popup on a touch outside it and consumes that event; every other touch is left
 * unconsumed.
 */
package com.velvolix.android.lunalunalite.view;

import android.view.MotionEvent;
import android.view.View;

// 数字输入小键盘Popup事件拦截类
final class PopupTouchInterceptor implements View.OnTouchListener {
	final NumKeyboardPopup owner;

	PopupTouchInterceptor(NumKeyboardPopup owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			this.owner.getPopup().dismiss();
			return true;
		} else {
			return false;
		}
	}
}
