package com.velvolix.android.lunalunalite.control.dialog;

/**
 * 密码设定监听器
 *
 */
public interface PasswordSettingListener {

	/**
	 * 获得参数（密码）的函数
	 *
	 * @param password
	 *            密码
	 */
	void onPasswordSet(String password);

}
