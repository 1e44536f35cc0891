/*
 * A two-button confirmation that closes itself and then reports the answer to an optional
 * PasswordConfirmListener. OK calls onConfirm and cancel calls onCancel; both close with dismiss
 * rather than cancel.
 */
package com.velvolix.android.lunalunalite.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvolix.android.lunalunalite.control.dialog2.BaseDialog;
import com.jingqi.dayima.R;

/**
 * 密码确认对话框
 *
 */
public final class PasswordConfirmDialog extends BaseDialog implements View.OnClickListener {

	// 密码确认监听器
	private PasswordConfirmListener listener;

	/**
	 * 构造方法
	 *
	 * @param context
	 *            上下文
	 * @param listener
	 *            密码确认监听器
	 */
	public PasswordConfirmDialog(Context context, PasswordConfirmListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.tv_password_setting_confirm_ok:
			// 对话框关闭
			dismiss();
			// 监听器确认函数呼叫
			if (listener != null) {
				// The dialog is already dismissed when the listener runs, so onConfirm can open
				// other UI without this dialog in the way.
				listener.onConfirm();
			}
			break;
		case R.id.tv_password_setting_confirm_cancel:
			// 对话框关闭
			dismiss();
			// 监听器取消函数呼叫
			if (listener != null) {
				// Cancel follows the same order: close first, then tell the listener.
				listener.onCancel();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_setting_confirm);

        // 界面控制
		// 确定按钮
		TextView tvOk = (TextView) findViewById(R.id.tv_password_setting_confirm_ok);
		// 取消按钮
		TextView tvCancel = (TextView) findViewById(R.id.tv_password_setting_confirm_cancel);

		// 点击事件设定
		tvOk.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}

}
