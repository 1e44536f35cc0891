/*
 * When the keypad popup closes for any reason, tells the callback, if set, which target TextView
 * it was editing.
 */
package com.velvolix.android.lunalunalite.view;

import android.widget.PopupWindow;

// 数字输入小键盘Popup关闭类
final class PopupDismissListener implements PopupWindow.OnDismissListener {
	final NumKeyboardPopup owner;

	PopupDismissListener(NumKeyboardPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		if (this.owner.callback != null) {
			this.owner.callback.onDismiss(this.owner.target);
		}
	}
}
