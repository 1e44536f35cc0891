/*
 * Sends app start on to MainActivity and finishes itself: on first boot it records analytics
 * consent through SettingsController, and in both cases navigateToMain marks the app as booted
 * before launching MainActivity.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.velvolix.android.lunalunalite.control.data.SettingsController;

import external.hook.ActivityHook;

public class PermissionActivity extends Activity implements View.OnClickListener {
    private WebView webView = null;

    @Override
    public void onClick(View v) {
    }

    private void navigateToMain() {
        new SettingsController(getApplicationContext()).markBooted();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsController settingsController= new SettingsController(getApplicationContext());
        if (!settingsController.isFirstBoot()) {
            navigateToMain();
        } else {
            new SettingsController(getApplicationContext()).setGoogleAnalyticsAgreed();
            navigateToMain();
        }
        // Called after finish(), so the hook is attached to an activity that is already finishing.
        ActivityHook.attach(this);
    }
}
