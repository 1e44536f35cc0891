/*
 * Lets the user turn notifications on or off with two buttons and apply the choice. onStart reads
 * the stored state through NotificationController into notificationOn and paints the buttons to
 * match. The on/off buttons change only the pending value and the backgrounds. OK stores the
 * value, calls refreshNotification, closes the dialog and shows a toast for the saved state, while
 * cancel closes without storing. The settings field is created in onStart, and the OK path uses
 * it.
 */
package com.velvolix.android.lunalunalite.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.velvolix.android.lunalunalite.control.dialog2.BaseDialog;
import com.velvolix.android.lunalunalite.control.data.NotificationController;
import com.jingqi.dayima.R;

/**
 * 通知设定对话框
 *
 */
public final class NotificationSettingDialog extends BaseDialog implements View.OnClickListener {

	// 通知设定控制Store
	private NotificationController settings;

	// 上下文
	private Context context;

	// 是否使用通知
	private boolean notificationOn;

	// 通知OFF按钮
	private Button btnOff;

	// 通知ON按钮
	private Button btnOn;

	/**
	 * 构造方法
	 *
	 * @param context
	 *            上下文
	 */
	public NotificationSettingDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.tv_setting_ok:
			// 数据更新
			settings.setNotificationEnabled(notificationOn);
			// Runs after the enabled flag has been written, so the refresh happens with the value
			// just stored.
			settings.refreshNotification();
			// 对话框关闭
			dismiss();
			// 通知消息
			if (notificationOn) {
				// The toast uses the Context kept from the constructor and is shown after the
				// dialog is dismissed.
				Toast.makeText(context, R.string.str_notification_setting_status_on_msg,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.str_notification_setting_status_off_msg,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_notification_on:
			// Button taps change only the pending value; nothing is persisted until OK is pressed.
			notificationOn = true;
			btnOn.setBackgroundResource(R.drawable.pregnant_setting_on);
			btnOff.setBackgroundResource(R.drawable.pregnant_setting_off);
			break;
		case R.id.btn_notification_off:
			notificationOn = false;
			btnOn.setBackgroundResource(R.drawable.pregnant_setting_off);
			btnOff.setBackgroundResource(R.drawable.pregnant_setting_on);
			break;
		case R.id.tv_setting_cancel:
			// 对话框取消
			cancel();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_setting_dialog);

		// 画面初期化
		btnOn = (Button) findViewById(R.id.btn_notification_on);
		btnOff = (Button) findViewById(R.id.btn_notification_off);

		// 按钮对应的响应函数
		btnOn.setOnClickListener(this);
		btnOff.setOnClickListener(this);
		findViewById(R.id.tv_setting_ok).setOnClickListener(this);
		findViewById(R.id.tv_setting_cancel).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// 设定值的初始化
		settings = new NotificationController(this.getContext());
		// The stored value is reread on each start, so taps not saved in an earlier showing are
		// discarded.
		notificationOn = settings.isNotificationEnabled();

		// 显示画面
		if (notificationOn) {
			btnOn.setBackgroundResource(R.drawable.pregnant_setting_on);
			btnOff.setBackgroundResource(R.drawable.pregnant_setting_off);
		} else {
			btnOn.setBackgroundResource(R.drawable.pregnant_setting_off);
			btnOff.setBackgroundResource(R.drawable.pregnant_setting_on);
		}
	}
}
