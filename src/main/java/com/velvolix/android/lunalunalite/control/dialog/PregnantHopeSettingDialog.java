/*
 * Lets the user choose between a contraception button and a pregnancy button, held as the pending
 * boolean pregnancy. onStart loads the stored choice through SettingsController and paints the
 * buttons. The two buttons change only the pending value and the backgrounds. OK stores the value
 * with setPregnantHopeType, calls the optional listener's onConfirm with it, closes the dialog and
 * shows a toast for the chosen state. Cancel calls onCancel and then cancels the dialog without
 * storing.
 */
package com.velvolix.android.lunalunalite.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.velvolix.android.lunalunalite.control.data.SettingsController;
import com.velvolix.android.lunalunalite.control.dialog2.BaseDialog;
import com.jingqi.dayima.R;

/**
 * 怀孕愿望设定
 *
 */
public final class PregnantHopeSettingDialog extends BaseDialog implements
		View.OnClickListener {

	// 怀孕愿望监听器
	private PregnantHopeListener listener;

	// 上下文
	private Context context;

	// 怀孕愿望
	private boolean pregnancy;

	// OFF按钮
	private Button btnContraception;

	// ON按钮
	private Button btnPregnancy;

	/**
	 * 构造方法
	 *
	 * @param context
	 *            上下文
	 */
	public PregnantHopeSettingDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 怀孕愿望监听器设定
	 *
	 * @param listener
	 */
	public void setListener(PregnantHopeListener listener) {
		// The listener is optional; every call site checks for null, so it can be set at any time
		// before OK or cancel.
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.tv_setting_ok:
			// 设置更新
			SettingsController settings = new SettingsController(this.getContext());
			// The setting is written before the listener is called, so onConfirm runs after the
			// store.
			settings.setPregnantHopeType(this.pregnancy);
			// 监听器
			if (null != listener) {
				listener.onConfirm(this.pregnancy);
			}
			// 对话框关闭
			dismiss();
			// 通知消息
			if (this.pregnancy) {
				Toast.makeText(context,
						R.string.str_pregnant_hope_setting_status_pregnancy_msg,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context,
						R.string.str_pregnant_hope_setting_status_contraception_msg,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_setting_cancel:
			if (null != listener) {
				// On cancel the listener is told before the dialog closes, and the stored setting
				// is left unchanged.
				listener.onCancel();
			}
			// 对话框取消
			cancel();
			break;
		case R.id.btn_contraception:
			// Only the pending value and the button look change here; OK is needed to persist.
			this.pregnancy = false;
			this.btnContraception.setBackgroundResource(R.drawable.pregnant_setting_on);
			this.btnPregnancy.setBackgroundResource(R.drawable.pregnant_setting_off);
			break;
		case R.id.btn_pregnancy:
			this.pregnancy = true;
			this.btnContraception.setBackgroundResource(R.drawable.pregnant_setting_off);
			this.btnPregnancy.setBackgroundResource(R.drawable.pregnant_setting_on);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pregnant_hope_setting_dialog);

		// 画面初期化
		this.btnContraception = (Button) findViewById(R.id.btn_contraception);
		this.btnPregnancy = (Button) findViewById(R.id.btn_pregnancy);

		// 画面设定
		this.btnContraception.setOnClickListener(this);
		this.btnPregnancy.setOnClickListener(this);
		findViewById(R.id.tv_setting_ok).setOnClickListener(this);
		findViewById(R.id.tv_setting_cancel).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// 取得妊娠希望设定
		SettingsController settings = new SettingsController(this.getContext());
		// Reloaded on each start, discarding taps from an earlier showing that were never
		// confirmed.
		this.pregnancy = settings.isPregnantHopeType();

		if (this.pregnancy) {
			this.btnContraception.setBackgroundResource(R.drawable.pregnant_setting_off);
			this.btnPregnancy.setBackgroundResource(R.drawable.pregnant_setting_on);
		} else {
			this.btnContraception.setBackgroundResource(R.drawable.pregnant_setting_on);
			this.btnPregnancy.setBackgroundResource(R.drawable.pregnant_setting_off);
		}
	}
}
