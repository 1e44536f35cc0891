/*
 * Edits the stored password through an entry field and a repeat field. onStart loads the stored
 * password through SettingsController and, unless the caller supplied pending text through
 * setPasswords, fills both fields with it. It then gives focus to a layout whose focus handler
 * hides the soft keyboard. OK does one of two things: it deletes the stored password when both
 * fields are blank and one exists, or it saves the text when compareValues returns 0. Other
 * results show a toast and focus a field. The listener gets onPasswordSet after a delete or a
 * save, and cancel stores nothing.
 */
package com.velvolix.android.lunalunalite.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.control.data.SettingsController;
import com.velvolix.android.lunalunalite.control.dialog2.BaseDialog;
import com.jingqi.dayima.R;

/**
 * 密码设定对话框
 *
 */
public final class PasswordSettingDialog extends BaseDialog implements View.OnClickListener,
		View.OnFocusChangeListener {

	// 软键盘的管理变量
	private InputMethodManager inputMethodManager;

	// 此对话框使用的密码监听器
	private PasswordSettingListener listener;

	// 上次传入的密码1
	private String password;

	// 上次传入的密码2
	private String passwordRepeat;

	// 密码编辑框
	private EditText passwordEdit;

	// 密码确认编辑框
	private EditText passwordRepeatEdit;

	// 获得焦点的布局
	private LinearLayout focusLayout;

	// 原存储密码
	private String storedPassword;

	/**
	 * 构造方法
	 *
	 * @param context
	 *            上下文对象
	 * @param listener
	 *            密码监听器
	 */
	public PasswordSettingDialog(Context context, PasswordSettingListener listener) {
		super(context);
		this.listener = listener;
	}

	/**
	 * 设定密码没有密码的时候，使用上一次暂时输入的密码
	 *
	 * @param password
	 *            密码1
	 * @param passwordRepeat
	 *            密码2
	 */
	public void setPasswords(String password, String passwordRepeat) {

		// Null and blank inputs become empty strings, so onStart's blank checks and length calls
		// always work on a non-null pending value.
		if (StringUtil.isBlank(password)) {
			this.password = "";
		} else {
			this.password = password;
		}
		if (StringUtil.isBlank(passwordRepeat)) {
			this.passwordRepeat = "";
		} else {
			this.passwordRepeat = passwordRepeat;
		}

	}

	/**
	 * Reads the field directly, so it works only after onCreate has found passwordEdit.
	 */
	public String getPassword() {
		return passwordEdit.getText().toString();
	}

	public String getPasswordRepeat() {
		return passwordRepeatEdit.getText().toString();
	}

	@Override
	public void onClick(View view) {

		// 密码编辑框的值
		String password = this.passwordEdit.getText().toString();
		// 密码确认编辑框的值
		String passwordRepeat = this.passwordRepeatEdit.getText().toString();

		switch (view.getId()) {
		case R.id.tv_setting_ok:

			// Clearing both fields while a password is stored deletes it: the password becomes ""
			// and the password status is set to "0". With no stored password, two blank fields go
			// on to compareValues instead.
			SettingsController settings = new SettingsController(this.getContext());

			// 判断密码
			if (StringUtil.isBlank(password) && StringUtil.isBlank(passwordRepeat)
					&& StringUtil.isNotBlank(storedPassword)) {
				// 更新密码和密码状态数据表中的数据
				settings.setPasswordValue("");
				settings.setPasswordStatus("0");
				// 对话框关闭
				dismiss();
				// 显示消息
				Toast.makeText(this.getContext(), R.string.str_password_setting_pwd_delete_msg,
						Toast.LENGTH_SHORT).show();
				// 监听器获得密码
				if (null != listener) {
					// The listener receives the field text, which is blank on this path.
					listener.onPasswordSet(password);
				}
			} else {
				// 密码比较
				int result = settings.compareValues(password, passwordRepeat);
				// 密码正确
				if (0 == result) {
					// 更新密码表中的数据
					settings.setPasswordValue(password);
					// 对话框关闭
					dismiss();
					// 监听器获得密码
					if (null != listener) {
						// The save path stores the password but leaves the password status
						// untouched; only the delete path above writes it.
						listener.onPasswordSet(password);
					}
				} else {
					// Result 1 selects the first message and focuses the entry field, 2 focuses
					// the repeat field, and 3 focuses the entry field.
					int resourceId = 0;
					// 错误消息获得
					if (1 == result) {
						resourceId = R.string.str_password_setting_pwd_null_msg;
						// 密码编辑框获得焦点
						this.passwordEdit.requestFocus();
					} else if (2 == result) {
						resourceId = R.string.str_password_setting_pwd_repeat_null_msg;
						// 密码确认编辑框获得焦点
						this.passwordRepeatEdit.requestFocus();
					} else if (3 == result) {
						resourceId = R.string.str_password_setting_pwd_fiterror_msg;
						// 密码编辑框获得焦点
						this.passwordEdit.requestFocus();
					}
					// 显示错误消息
					Toast.makeText(this.getContext(), resourceId, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.tv_setting_cancel:
			// 对话框取消
			cancel();
			// Cancel does not call the listener, and whatever was typed is not stored.
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_setting);

		// 取得焦点的布局
		this.focusLayout = (LinearLayout) findViewById(R.id.ll_password_setting_foucs);
		// 密码编辑框
		this.passwordEdit = (EditText) findViewById(R.id.ev_password_setting_password);
		// 密码确认编辑框
		this.passwordRepeatEdit = (EditText) findViewById(R.id.ev_password_setting_password_repeat);
		// 确定按钮
		TextView tvOk = (TextView) findViewById(R.id.tv_setting_ok);
		// 取消按钮
		TextView tvCancel = (TextView) findViewById(R.id.tv_setting_cancel);

		// 焦点变更处理设定
		this.focusLayout.setOnFocusChangeListener(this);
		// 点击事件设定
		tvOk.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		// 取得软键盘
		this.inputMethodManager = (InputMethodManager) this.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.ll_password_setting_foucs:
			// onStart requests focus for this layout, so the keyboard is hidden each time the
			// dialog starts.
			if (hasFocus) {
				// 软键盘不显示
				this.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// 设定数据的取得
		SettingsController settings = new SettingsController(this.getContext());
		// Refreshed on every start; OK's delete check compares against this value.
		storedPassword = settings.getPasswordValue();

		// Pending text from setPasswords wins when either value is non-blank. For example,
		// setPasswords("ab","") keeps "ab" and "", and only two blanks fall back to the stored
		// password.
		if (StringUtil.isBlank(this.password) && StringUtil.isBlank(this.passwordRepeat)) {
			this.password = storedPassword;
			this.passwordRepeat = storedPassword;
		}

		// 画面设定
		this.passwordEdit.setText(this.password);
		// Places the cursor after the last character of each field.
		this.passwordEdit.setSelection(this.password.length());
		this.passwordRepeatEdit.setText(this.passwordRepeat);
		this.passwordRepeatEdit.setSelection(this.passwordRepeat.length());

		// 缺省焦点の设定
		this.focusLayout.requestFocus();
	}
}
