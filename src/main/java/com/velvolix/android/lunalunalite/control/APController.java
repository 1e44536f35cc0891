/*
 * Prepares app-wide state once the process starts: it sets the debug flag from an environment
 * string resource, reads the default WebView user agent, fills the data hub with its settings, DAO
 * factory and clock singletons, and loads saved settings. It then registers this application with
 * AppHelper and registers receivers for screen-off and for date or time zone changes. The data hub
 * is filled before the settings load runs, and the user agent is read before any later step.
 */
package com.velvolix.android.lunalunalite.control;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import com.velvolix.android.lunalunalite.common.AppHelper;
import com.velvolix.android.lunalunalite.common.DebugFlags;
import com.velvolix.android.lunalunalite.control.data.SettingsController;
import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.api.dao.factory.SqliteDaoFactory;
import com.velvolix.android.lunalunalite.b.c.factory.DeviceInfo;
import com.velvolix.android.lunalunalite.b.c.factory.SyncProvider;
import com.jingqi.dayima.R;

public class APController extends Application {

    /**
     * Stays null until onCreate has read it, so getUserAgent returns null if called earlier.
     */
    private String userAgent = null;

    public final String getUserAgent() {
        return this.userAgent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Only the exact value "2" turns debug off; any other value of the resource turns it on.
        if ("2".equals(this.getString(R.string.app_env_type))) {
            DebugFlags.setEnabled(false);
        } else {
            DebugFlags.setEnabled(true);
        }

        WebView webView = null;
        // A temporary WebView exists only to read its default user agent string. The finally block
        // destroys it even if reading the settings throws. If the constructor itself throws,
        // webView is still null and nothing is destroyed.
        try {
            // get useragent string
            webView = new WebView(this);
            userAgent = webView.getSettings().getUserAgentString();
        } finally {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        }

        //初始化data hub.
        DataHub.getInstance().settings = DeviceInfo.getInstance();
        DataHub.getInstance().daoFactory = SqliteDaoFactory.getInstance();
        DataHub.getInstance().clock = SyncProvider.getInstance();

        //读取设置.
        new SettingsController(this).load();


        //设置当前context.
        AppHelper.getInstance();
        AppHelper.setApplication(this);

        // 注册接受屏幕关闭事件
        ScreenOffReceiver screenOffReceiver = new ScreenOffReceiver(this);
        IntentFilter screenOffFilter = new IntentFilter();
        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Both receivers get this application as their context and are registered on the
        // application itself.
        registerReceiver(screenOffReceiver, screenOffFilter);

        // 注册接受时钟变更事件
        TimeChangeReceiver timeChangeReceiver = new TimeChangeReceiver(this);
        IntentFilter timeChangeFilter = new IntentFilter();

        // Date rollover and time zone changes both go to the same receiver.
        timeChangeFilter.addAction(Intent.ACTION_DATE_CHANGED);
        timeChangeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(timeChangeReceiver, timeChangeFilter);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {

        super.onTerminate();
    }

}
