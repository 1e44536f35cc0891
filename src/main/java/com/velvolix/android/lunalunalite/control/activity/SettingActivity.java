/*
 * Runs the settings screen: a password on/off toggle, a set-password dialog, and entries for a web
 * page, pregnancy-hope and notification dialogs, and data management. The on/off state is stored
 * through SettingsController as "1" or "0" and mirrored in the status icon's tag, which onClick
 * reads and flips. Dialogs use managed showDialog ids 1 to 5; when the password dialog is backed
 * out of or cancelled with new text, that text is kept in password and confirmPassword, dialog 3
 * asks for confirmation, and onPrepareDialog hands the text back the next time dialog 1 opens and
 * then clears it.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.velvolix.android.lunalunalite.control.data.SettingsController;
import com.velvolix.android.lunalunalite.control.dialog.NotificationSettingDialog;
import com.velvolix.android.lunalunalite.control.dialog.PasswordConfirmDialog;
import com.velvolix.android.lunalunalite.control.dialog.PasswordConfirmListener;
import com.velvolix.android.lunalunalite.control.dialog.PasswordMailtoDialog;
import com.velvolix.android.lunalunalite.control.dialog.PasswordSettingDialog;
import com.velvolix.android.lunalunalite.control.dialog.PasswordSettingListener;
import com.velvolix.android.lunalunalite.control.dialog.PregnantHopeSettingDialog;
import com.jingqi.dayima.R;

public class SettingActivity extends BaseActivity implements 
        DialogInterface.OnCancelListener, 
        DialogInterface.OnKeyListener, 
        View.OnClickListener {
	private PasswordSettingListener passwordDialogListener = new SettingPasswordListener(this);
	private PasswordConfirmListener passwordConfirmListener = new SettingDialogListener(this);

	ImageView passwordStatusIcon;
	SettingsController passwordManager;
	/**
	 * Text entered in the password dialog, kept across dialogs and cleared once onPrepareDialog
	 * passes it on to dialog 1 or 2.
	 */
	String password;
	String confirmPassword;
	/**
	 * Set to "0" from the set-password row and to "1" from the status toggle, just before dialog 1
	 * is shown.
	 */
	String passwordStatusFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        passwordManager = new SettingsController(this.getApplicationContext());
        
        LinearLayout passwordStatus = (LinearLayout) findViewById(R.id.ll_password_setting_password_status);
        passwordStatusIcon = (ImageView) findViewById(R.id.img_password_setting_password_status);
        FrameLayout setPassword = (FrameLayout) findViewById(R.id.fl_setting_password);
        ImageButton gotoWeb = (ImageButton) findViewById(R.id.btn_forweb);

        passwordStatus.setOnClickListener(this);
        setPassword.setOnClickListener(this);
        gotoWeb.setOnClickListener(this);
        findViewById(R.id.ll_setting_pregnant_hope).setOnClickListener(this);
        findViewById(R.id.ll_setting_notification).setOnClickListener(this);
		findViewById(R.id.ll_setting_data_manager).setOnClickListener(this);

        String status = this.passwordManager.getPasswordStatus();
        // A blank stored status counts as "0", off.
        if(StringUtil.isBlank(status)){
            status = "0";
        }
        boolean isPasswordOn = "1".equals(status);

        // The tag records the state in the same "1"/"0" form, so onClick can toggle without
        // reading storage again.
        if (isPasswordOn) {
            passwordStatusIcon.setBackgroundResource(R.drawable.setting01_key_on);
            passwordStatusIcon.setTag("1");

        } else {
            passwordStatusIcon.setBackgroundResource(R.drawable.setting01_key_off);
            passwordStatusIcon.setTag("0");
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Each id builds its dialog once; only the set-password dialog gets this activity's cancel and
	 * key listeners, which is why onKey and onCancel may cast to PasswordSettingDialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			// 设置密码对话框
			dialog = new PasswordSettingDialog(this, this.passwordDialogListener);
			dialog.setOnCancelListener(this);
			dialog.setOnKeyListener(this);
			break;
		case 2:
			// 邮件发送对话框
			dialog = new PasswordMailtoDialog(this, new SettingMailFeedbackListener(this));
			break;
		case 3:
			// 密码设定上报程序中断的对话框
			dialog = new PasswordConfirmDialog(this, this.passwordConfirmListener);
			break;
		case 4:
			// 怀孕希望对话框
			dialog = new PregnantHopeSettingDialog(this);
			break;
		case 5:
			// 提醒设置对话框
			dialog = new NotificationSettingDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	/**
	 * Runs on every showDialog, after creation: dialog 1 is refilled with the kept text and dialog
	 * 2 receives password as its email, and both clear the kept fields so the text is used once.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			((PasswordSettingDialog) dialog).setPasswords(this.password, this.confirmPassword);
			this.password = "";
			this.confirmPassword = "";
			break;
		case 2:
			((PasswordMailtoDialog) dialog).setEmail(this.password);
			this.password = "";
			this.confirmPassword = "";
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back is handled by dismissing the dialog and then applying the same keep-or-confirm rule
		// as onCancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();

			this.password = ((PasswordSettingDialog) dialog).getPassword();
			this.confirmPassword = ((PasswordSettingDialog) dialog).getPasswordRepeat();
			String originalPassword = passwordManager.getPasswordValue();
			// Precedence makes this (both blank) or (both equal to the stored password). Example:
			// stored "1234" and "1234" entered twice is discarded; "12" and "" shows dialog 3 and
			// keeps the text for dialog 1.
			if (StringUtil.isBlank(this.password) && StringUtil.isBlank(this.confirmPassword)
					|| this.password.equals(originalPassword) && this.confirmPassword.equals(originalPassword)) {
				this.password = "";
				this.confirmPassword = "";
			} else {
				SettingActivity.this.showDialog(3);
			}
		}

		return false;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.password = ((PasswordSettingDialog) dialog).getPassword();
		this.confirmPassword = ((PasswordSettingDialog) dialog).getPasswordRepeat();
		String originalPassword = passwordManager.getPasswordValue();
		if (StringUtil.isBlank(this.password) && StringUtil.isBlank(this.confirmPassword)
				|| this.password.equals(originalPassword) && this.confirmPassword.equals(originalPassword)) {
			this.password = "";
			this.confirmPassword = "";
		} else {
			SettingActivity.this.showDialog(3);
		}
	}

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.fl_setting_password:
                this.passwordStatusFlag = "0";
                SettingActivity.this.showDialog(1);
                break;
            case R.id.ll_password_setting_password_status:
                String password = passwordManager.getPasswordValue();
                // With the key off and no stored password, turning it on first opens the
                // set-password dialog instead of toggling.
                if("0".equals(passwordStatusIcon.getTag().toString()) && StringUtil.isBlank(password)){
                    SettingActivity.this.passwordStatusFlag = "1";
                    SettingActivity.this.showDialog(1);

                }else{
                    int text;
                    // Otherwise the icon, tag and stored status flip together and a toast names
                    // the new state; this branch writes only the status, not the password.
                    if("0".equals(passwordStatusIcon.getTag().toString())) {
                        passwordStatusIcon.setBackgroundResource(R.drawable.setting01_key_on);
                        passwordStatusIcon.setTag("1");
                        text = R.string.str_password_setting_status_on_msg;
                        
                    } else {
                        passwordStatusIcon.setBackgroundResource(R.drawable.setting01_key_off);
                        passwordStatusIcon.setTag("0");
                        text = R.string.str_password_setting_status_off_msg;
                    }
                    passwordManager.setPasswordStatus(passwordStatusIcon.getTag().toString());
                    Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_forweb:
                if(this.isNetworkAvailable()) {
                    // The browser receives the resource URL after appendTrackingParams adds its
                    // parameters; without network only a toast is shown.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    		passwordManager.appendTrackingParams(
                    				getString(R.string.str_web_url_setting_lnln))));
                    startActivity(i);
                }else{
                    Toast.makeText(this.getApplicationContext(), R.string.str_err_msg_no_network, 
                        Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_setting_pregnant_hope:
            	SettingActivity.this.showDialog(4);
            	break;
            case R.id.ll_setting_notification:
            	SettingActivity.this.showDialog(5);
            	break;
            case R.id.ll_setting_data_manager:
            	Intent intent = new Intent(this, DataManagerActivity.class);
        		// SINGLE_TOP reuses the data manager screen if it is already on top of the task
        		// instead of stacking a copy.
        		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        		startActivity(intent);
        		break;
        }
    }

	@Override
	public final String getPageName() {
		return "设置";
	}

	@Override
	public final String getSimpleClassName() {
		return getString(R.string.analytics_type_setting);
	}
}
