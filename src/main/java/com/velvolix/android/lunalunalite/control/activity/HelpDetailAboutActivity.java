/*
 * Shows the About page with the logo, the app version read from PackageManager and a few links.
 * The back button closes the screen, while the version line and the privacy policy link both open
 * the privacy policy URL in an external viewer. The underlined check-version text is handled by a
 * CheckVersionClickListener given this activity.
 */
package com.velvolix.android.lunalunalite.control.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvolix.android.lunalunalite.control.activity.base.BaseActivity;
import com.jingqi.dayima.R;

/**
 * 帮助一览的关于对象项目的页面
 */
public class HelpDetailAboutActivity extends BaseActivity implements
	View.OnClickListener {

    private FrameLayout backButton = null;

    private TextView subMenuView = null;

    private TextView versionView = null;

    private TextView checkVersionView;

    @Override
    public final String getPageName() {
	return "帮助/关于此应用";
    }

    @Override
    public final String getSimpleClassName() {
	return this.getString(R.string.analytics_type_about);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.back_to_last:
	    this.closeActivity();
	    break;
	// tv_version falls through to the privacy policy case, so a tap on the version opens the same
	// page.
	case R.id.tv_version:
	case R.id.tv_privacy_policy:
	    String url = getString(R.string.str_velvolix_privacy_policy_url);
	    Intent intent = new Intent(Intent.ACTION_VIEW,
		    Uri.parse(url));
	    startActivity(intent);
	    break;
	default:
	    break;
	}
    }

    /**
     * onCreateメソッド
     * 
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	this.setContentView(R.layout.help_detail_about);

	subMenuView = (TextView) this.findViewById(R.id.tv_sub_menu);

	backButton = (FrameLayout) findViewById(R.id.back_to_last);
	backButton.setOnClickListener(this);

	subMenuView.setText(this.getString(R.string.str_help_about_us));
	findViewById(R.id.linear_logo).setVisibility(View.VISIBLE);
	findViewById(R.id.image_about_logo).setBackgroundResource(R.drawable.logo_lunaluna);

	versionView = (TextView) findViewById(R.id.tv_version);
	String version = "";
	// If the package lookup throws, "unknown" is formatted into the same version string instead.
	try {
		PackageInfo pi;
		pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		version = getString(R.string.str_version, pi.versionName);
	} catch (Exception e) {
		e.getMessage();
		version = getString(R.string.str_version, "unknown");
	}

	versionView.setText(version);
	versionView.setOnClickListener(this);

	findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
	checkVersionView = (TextView) this.findViewById(R.id.check_version);
	// setFlags replaces the paint's whole flag set, leaving the underline flag as the only one
	// set.
	checkVersionView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	checkVersionView.setOnClickListener(new CheckVersionClickListener(this));
    }
}
