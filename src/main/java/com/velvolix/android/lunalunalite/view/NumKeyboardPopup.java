/*
 * Shows a bottom-anchored numeric keypad popup that edits a copy of a target TextView's text in
 * its own field. show records the target and copies its text; each key click goes through onClick,
 * which edits the field and asks the callback to format or validate. Closing by OK, cancel or an
 * outside touch ends in PopupDismissListener, which reports the target to the callback.
 */
package com.velvolix.android.lunalunalite.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jingqi.dayima.R;

// 数字输入小键盘Popup类
public final class NumKeyboardPopup implements View.OnClickListener {
	public final PopupWindow popupWindow; // 父窗体
	private final View parentView; // 父组件
	private final Context context; // 系统上下文
	ViewGroup popupView; // 弹出选择菜单
	public NumKeyboardCallback callback; // Popup回调接口
	/**
	 * Set by show and passed to every callback call; null before the first show.
	 */
	TextView target; // 目标输入框

	// 构造函数
	public NumKeyboardPopup(View view) {
		this.parentView = view;
		this.context = view.getContext();
		this.popupWindow = new PopupWindow(this.context); // 窗口赋值

		// popup事件拦截
		this.popupWindow.setTouchInterceptor(new PopupTouchInterceptor(this));

		// 关闭窗口事件
		this.popupWindow.setOnDismissListener(new PopupDismissListener(this));

		// 获取子窗口
		this.popupView = (ViewGroup) ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.numkeyboard, null);
		// 设置子窗口画面Size
		this.popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// 设定父窗体的Size
		this.popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 把子组件放到父组件中
		this.popupWindow.setTouchable(true);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setContentView(this.popupView);

		// 绑定事件
		View[] keys = { this.popupView.findViewById(R.id.key0), this.popupView.findViewById(R.id.key1),
				this.popupView.findViewById(R.id.key2), this.popupView.findViewById(R.id.key3),
				this.popupView.findViewById(R.id.key4), this.popupView.findViewById(R.id.key5),
				this.popupView.findViewById(R.id.key6), this.popupView.findViewById(R.id.key7),
				this.popupView.findViewById(R.id.key8), this.popupView.findViewById(R.id.key9),
				this.popupView.findViewById(R.id.keydot), this.popupView.findViewById(R.id.keydel),
				this.popupView.findViewById(R.id.keyok), this.popupView.findViewById(R.id.keycancel) };
		// All fourteen keys route clicks to onClick, whose default branch casts to Button, so
		// digit and dot keys must be Buttons.
		for (View key : keys) {
			key.setOnClickListener(this);
		}

		// 删除按钮特殊处理
		this.popupView.findViewById(R.id.keydel).setOnTouchListener(new DelKeyTouchListener(this));
	}

	// 获取父窗体
	public final PopupWindow getPopup() {
		return this.popupWindow;
	}

	// 显示小键盘Popup
	public final void show(TextView textView) {
		this.target = textView;

		// 获取输入框
		EditText editText = (EditText) this.popupView.findViewById(R.id.txt_show);
		editText.setText(this.target.getText().toString());
		// 禁用系统预定义键盘
		editText.setInputType(0);
		// 选中所有文字
		editText.selectAll();

		// 弹出键盘风格动画
		this.popupWindow.setAnimationStyle(R.style.popup_animation);

		// 刷新Popup
		this.popupWindow.update();
		this.popupWindow.showAtLocation(this.parentView, Gravity.BOTTOM, 0, 0);

		// 显示回调处理
		if (this.callback != null) {
			this.callback.onShow(this.target);
		}
	}

	public final void setCallback(NumKeyboardCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(View view) {
		// 获取输入框
		EditText editText = (EditText) this.popupView.findViewById(R.id.txt_show);
		// 获取选中文字区域
		int selStart = editText.getSelectionStart();
		int selEnd = editText.getSelectionEnd();
		// 起始终止位置判断
		boolean hasSelect = selStart != selEnd;

		switch (view.getId()) {
		// 回退键
		case R.id.keydel:
			// With no selection and the cursor at position 0, nothing is deleted.
			if (hasSelect) {
				// 删除选中文字
				editText.getText().delete(selStart, selEnd);
			} else if (selStart > 0) {
				// 删除单个字符
				editText.getText().delete(selStart - 1, selStart);
			}
			break;

		// 确认键
		case R.id.keyok:
			// 回调验证
			if (this.callback != null) {
				// 如果回调验证成功，关闭小键盘
				if (this.callback.validate(editText.getText().toString(), this.target)) {
					// 关闭小键盘
					this.popupWindow.dismiss();
				} else {
					// A rejected value is selected whole so the next digit replaces it; without a
					// callback, OK neither validates nor closes.
					editText.selectAll();
				}
			}
			break;

		// 取消键
		case R.id.keycancel:
			// 关闭小键盘
			this.popupWindow.dismiss();
			// Dismissing here, from OK or from an outside touch all run PopupDismissListener,
			// which calls callback.onDismiss with the target.
			break;

		// 数字键和点键
		default:
			// Text is spliced at the cursor, replacing any selection: "1234" with 1 to 3 selected
			// and key 9 gives "1" + "9" + "4" = "194".
			Button numButton = (Button) view;
			// 获取输入框文字
			String text = editText.getText().toString();
			// 在选中位置插入数字
			String str = text.substring(0, selStart) + numButton.getText() + text.substring(hasSelect ? selEnd : selStart);
			// 回调格式化
			if (this.callback != null) {
				str = this.callback.formatInput(str, this.target);

				// A null from formatInput rejects the key press and leaves the field unchanged.
				if (str == null) {
					break;
				}
			}

			// 设置文字到输入框，光标插入到数字后面（在末尾输入且格式化多加了一个字符时，光标再后移一位）
			editText.setText(str);
			// The cursor goes after the inserted character at selStart + 1, but when typing at the
			// end grows the text by two, e.g. "12" plus a key formatted to four characters, it
			// goes to 4, the end.
			editText.setSelection((text.length() == selStart && str.length() == selStart + 2
					? selStart + 1 : selStart) + 1);
			break;
		}
	}
}
