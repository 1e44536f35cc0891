/*
 * Hooks a caller supplies to format, validate and observe input typed on the numeric keypad popup.
 */
package com.velvolix.android.lunalunalite.view;

import android.widget.TextView;

// 数字输入小键盘Popup回调接口类
public interface NumKeyboardCallback {
	public String formatInput(String str, TextView target);

	public void onShow(TextView target);

	public void onDismiss(TextView target);

	public boolean validate(String str, TextView target);
}
