/*
 * Asks whether to send the password to an email address supplied by the caller through setEmail.
 * Send passes that address to the optional PasswordMailtoListener and then closes, while cancel
 * only closes.
 */
package com.velvolix.android.lunalunalite.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.control.dialog2.BaseDialog;
import com.jingqi.dayima.R;

/**
 * 密码发送确认对话框
 *
 */
public final class PasswordMailtoDialog extends BaseDialog implements View.OnClickListener {

	// 密码发送监听器
	private PasswordMailtoListener listener;

	// 上级画面传入的邮件地址
	private String email;

	/**
	 * 构造方法
	 *
	 * @param context
	 *            上下文
	 * @param listener
	 *            密码发送监听器
	 */
	public PasswordMailtoDialog(Context context, PasswordMailtoListener listener) {
		super(context);
		this.listener = listener;
	}

	/**
	 * 设定邮件地址
	 *
	 * @param email
	 */
	public void setEmail(String email) {

		// A null or blank address is stored as an empty string. If setEmail is never called, the
		// field stays null and onEmailSend receives null.
		if (StringUtil.isBlank(email)) {
			this.email = "";
		} else {
			this.email = email;
		}

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.tv_password_setting_mailto_send:
			// 监听器邮件发送实行
			if (null != listener) {
				// Here the listener is called before dismiss, unlike PasswordConfirmDialog, which
				// closes first.
				listener.onEmailSend(this.email);
			}
			// 对话框关闭
			dismiss();
			break;
		case R.id.tv_password_setting_mailto_cancel:
			// 邮件发送停止，对话框关闭
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_setting_mailto);

        // 界面控制
		// 发送按钮
		View tvSend = findViewById(R.id.tv_password_setting_mailto_send);
		// 取消按钮
		View tvCancel = findViewById(R.id.tv_password_setting_mailto_cancel);

		// 点击事件设定
		tvSend.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}

}
