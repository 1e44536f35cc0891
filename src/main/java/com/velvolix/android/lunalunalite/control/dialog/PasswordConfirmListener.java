package com.velvolix.android.lunalunalite.control.dialog;

/**
 * 密码确认监听器
 *
 */
public interface PasswordConfirmListener {

	/**
	 * 确认时的函数
	 */
	void onConfirm();

	/**
	 * 取消时的函数
	 */
	void onCancel();

}
