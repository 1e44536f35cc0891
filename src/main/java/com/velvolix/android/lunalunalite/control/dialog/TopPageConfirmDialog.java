/*
 * Shows a message supplied by the caller with an edit button and a cancel button. Edit calls the
 * optional TopPageConfirmListener's onEdit and then closes; cancel only closes. isDismissible
 * returns false.
 */
package com.velvolix.android.lunalunalite.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvolix.android.lunalunalite.control.dialog2.BaseDialog;
import com.jingqi.dayima.R;

/**
 * 主页面编辑确认对话框
 *
 */
public final class TopPageConfirmDialog extends BaseDialog implements View.OnClickListener {

	// 主页面编辑监听器
	private TopPageConfirmListener listener;

	// 消息
	private String message;

	/**
	 * The message is put into the view only in onCreate, so it has to be given here, before the
	 * dialog is first shown.
	 */
	public TopPageConfirmDialog(Context context, String message) {
		super(context);
		this.message = message;
	}

	/**
	 * Optional; when it is not set, edit just closes the dialog.
	 */
	public void setListener(TopPageConfirmListener listener) {
		this.listener = listener;
	}

	/**
	 * Overrides the BaseDialog default to return false.
	 */
	@Override
	public boolean isDismissible() {
		return false;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.tv_confirm_edit:
			if (null != this.listener) {
				// onEdit runs while the dialog is still showing, and dismiss follows.
				this.listener.onEdit();
			}
			// 对话框关闭
			dismiss();
			break;
		case R.id.tv_confirm_cancel:
			// 对话框关闭
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.top_page_confirm_dialog);

        // 画面控制
		// 消息显示
		TextView textView = (TextView) findViewById(R.id.tv_confirm_msg);
        // 编辑按钮
		View tvEdit = findViewById(R.id.tv_confirm_edit);
        // 取消按钮
		View tvCancel = findViewById(R.id.tv_confirm_cancel);

		// 消息显示
		textView.setText(this.message);

		// 点击事件设定
		tvEdit.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}

}
