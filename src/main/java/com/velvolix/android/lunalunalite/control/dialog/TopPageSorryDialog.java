/*
 * Displays a fixed layout whose only registered button, bt_sorry_close, dismisses the dialog.
 */
package com.velvolix.android.lunalunalite.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velvolix.android.lunalunalite.control.dialog2.BaseDialog;
import com.jingqi.dayima.R;

/**
 * 主页面致歉对话框
 *
 */
public final class TopPageSorryDialog extends BaseDialog implements View.OnClickListener {

	// 关闭按钮
	private Button closeButton;

	public TopPageSorryDialog(Context context) {
		super(context);
	}

	/**
	 * The view id is not checked, so any view given this listener closes the dialog.
	 */
	@Override
	public void onClick(View view) {
		// 对话框关闭
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_page_sorry_dialog);

        // 画面控制
		this.closeButton = (Button)findViewById(R.id.bt_sorry_close);
		// 点击事件设定
		this.closeButton.setOnClickListener(this);
	}
}
