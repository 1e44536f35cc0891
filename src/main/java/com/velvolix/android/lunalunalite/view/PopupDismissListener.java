package com.velvolix.android.lunalunalite.view;

import android.widget.PopupWindow;

// 数字输入小键盘Popup关闭类
final class PopupDismissListener implements PopupWindow.OnDismissListener {
	final NumKeyboardPopup parents;

	PopupDismissListener(NumKeyboardPopup parents) {
		this.parents = parents;
	}

	@Override
	public final void onDismiss() {
		// Runs for every way the popup closes: OK, cancel or outside touch.
		if (this.parents.callback != null) {
			this.parents.callback.onDismiss(this.parents.target);
		}
	}
}
