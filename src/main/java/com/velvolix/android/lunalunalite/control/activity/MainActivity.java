/*
 * Shows a splash layout and, after a short delay, routes the user onward according to stored
 * settings. startNextActivity sends a first run to PeriodStartDateMainActivity, a user with a
 * password to PasswordActivity and everyone else to TopPageActivity, then closes the splash.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.velvolix.android.lunalunalite.control.data.SettingsController;
import com.jingqi.dayima.R;

/**
 * 起始屏画面
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends BaseActivity {

    public static int initCount = 0;
    public static int resumeCount = 0;

    private Handler handler;

    /**
     * 根据设置状态跳转到下一个画面
     */
    static void startNextActivity(MainActivity activity) {
        SettingsController settings = new SettingsController(activity.getApplicationContext());
        if (!settings.isNotFirstStart()) {
            Intent intent = new Intent(activity, PeriodStartDateMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else if (settings.hasPassword()) {
            // No CLEAR_TOP and no action are set here, so PasswordActivity takes its normal path
            // rather than the "from_reauth" one.
            activity.startActivity(new Intent(activity, PasswordActivity.class));
        } else {
            Intent intent = new Intent(activity, TopPageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The action "from_init" marks the top page as reached through startup;
            // PasswordActivity sets the same action after a correct password.
            intent.setAction("from_init");
            activity.startActivity(intent);
        }
        activity.closeActivity();
    }

    @Override
    public final String getPageName() {
        return "起始画面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main);

        handler = new SplashHandler(this);
        // Message 0 is posted to a SplashHandler holding this activity, due after 500 ms;
        // onDestroy removes any still-pending message 0.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    protected void onDestroy() {
        if(handler != null) {
            handler.removeMessages(0);
            handler = null;
        }

        super.onDestroy();
    }
}
