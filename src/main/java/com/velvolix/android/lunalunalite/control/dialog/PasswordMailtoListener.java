package com.velvolix.android.lunalunalite.control.dialog;

/**
 * 密码发送监听器
 *
 */
public interface PasswordMailtoListener {

	/**
	 * 密码邮件发送函数
	 *
	 * @param email
	 */
	void onEmailSend(final String email);

}
