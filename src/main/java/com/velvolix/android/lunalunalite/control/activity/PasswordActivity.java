/*
 * Gates the app behind the stored password, both at startup and for re-authentication, which is
 * marked by the "from_reauth" intent action. A click on the sign-in view compares the typed text
 * with the value stored in SettingsController. A match records start type 1, opens TopPageActivity
 * unless re-authenticating, and closes this screen; a mismatch shows a long toast and keeps the
 * screen open. The back key is intercepted so re-authentication cannot be dismissed back into the
 * app.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.velvolix.android.lunalunalite.control.data.SettingsController;
import com.jingqi.dayima.R;

/**
 * 密码输入画面
 *
 */
public class PasswordActivity extends BaseActivity implements View.OnClickListener {

    /*
     * (non-Javadoc)
     * @see com.velvolix.android.lunalunalite.control.activity.base.BaseActivity#getPageName()
     */
    @Override
    public final String getPageName() {
        return "输入密码";
    }

    /*
     * (non-Javadoc)
     * @see com.velvolix.android.lunalunalite.control.activity.base.BaseActivity#getSimpleClassName()
     */
    @Override
    public final String getSimpleClassName() {
        return this.getString(R.string.analytics_type_password_auth);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        // 登录
        case R.id.tv_password_sign_in:
            // 根据密码判定是否验证通过
            String password = ((EditText)findViewById(R.id.ev_password_setting_password))
                .getText().toString();

            // The comparison is exact and case-sensitive; an empty field matches only an empty
            // stored value.
            if(new SettingsController(this.getApplicationContext())
                    .getPasswordValue().equals(password)) {
                // A new SettingsController is created for this write, and the stored start type
                // becomes 1 before any navigation.
                new SettingsController(this.getApplicationContext())
                        .setActivityStartType(1);

                // During re-authentication only this screen is closed. Otherwise the top page is
                // started with the same flag and "from_init" action that MainActivity uses.
                if(!"from_reauth".equals(this.getIntent().getAction())) {
                    Intent intent = new Intent(this, TopPageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction("from_init");
                    // 跳转到TopPage画面
                    this.startActivity(intent);
                }
                    
                // 关闭画面
                this.closeActivity();
            } else {
                Toast.makeText(
                        this, 
                        this.getString(R.string.str_password_input_wrong), 
                        Toast.LENGTH_LONG)
                        .show();
            }
            break;
        default:
            break;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.velvolix.android.lunalunalite.control.activity.base.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.password);

        this.findViewById(R.id.image_title_logo)
                .setBackgroundResource(R.drawable.logo_lunaluna);

        this.findViewById(R.id.tv_password_sign_in).setOnClickListener(this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK: {
            // 防止验证的过程中按回退键直接返回
            if("from_reauth".equals(this.getIntent().getAction())) {
                // In re-authentication mode the back key starts the home screen without finishing
                // this activity, so the password screen remains on top of the app's task.
                Intent launcher = new Intent(Intent.ACTION_MAIN);
                launcher.addCategory(Intent.CATEGORY_HOME);
                launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launcher);
            } else {
                closeActivity();
            }
            break;
        }
        default:
            // Keys other than back keep the default handling; back is always reported as consumed.
            result = super.onKeyDown(keyCode, event);
            break;
        }

        return result;
    }
}
