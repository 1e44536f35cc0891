/*
 * Base for the app's screens. On create it installs the crash handler, and on pause and resume it
 * passes a non-empty page name to f.b and f.a. On resume it also runs a password re-authentication
 * check and a minimum-version warning. Both checks rely on a start type kept by
 * SettingsController: onStop writes 2 when no process of this package is in the foreground. The
 * next onResume of any screen other than MainActivity or PasswordActivity then launches
 * PasswordActivity if a password is set. Back finishes through closeActivity, and helpers give
 * touch feedback, view measuring and a network check.
 */
package com.velvolix.android.lunalunalite.control.activity.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.f;
import com.velvolix.android.lunalunalite.api.DataHub;
import com.velvolix.android.lunalunalite.b.c.factory.AdConfig;
import com.velvolix.android.lunalunalite.common.StringUtil;
import com.velvolix.android.lunalunalite.control.CrashHandler;
import com.velvolix.android.lunalunalite.control.activity.PasswordActivity;
import com.velvolix.android.lunalunalite.control.data.SettingsController;

import java.util.List;

public abstract class BaseActivity extends Activity {

    /**
     * Read from DataHub's clock field when the activity object is constructed, before onCreate
     * runs.
     */
    protected AdConfig adConfig;

    public BaseActivity() {
        super();
        adConfig = DataHub.getInstance().clock;
    }

    /**
     * 设置按钮的touch效果
     * @param target 按下时切换背景的View
     * @param isPrimary 是否使用第一种按钮背景
     */
    protected final View.OnTouchListener createTouchListener(View target, boolean isPrimary) {
        // Each call builds a new listener bound to target, so the view that shows the pressed
        // state can differ from the touched view.
        return new ButtonTouchListener(this, isPrimary, target);
    }

    /**
     * 画面名称
     * @see com.baidu.mobstat.f
     */
    public abstract String getPageName();

    /**
     * 得到画面的类名
     * @return 类名
     */
    public String getSimpleClassName() {
        return this.getClass().getSimpleName();
    }

    /**
     * 关闭画面
     */
    public void closeActivity() {
        finish();
    }

    /**
     * 测量View的大小.
     * @param view View
     */
    protected static void measureView(View view) {
        // A view with no layout params yet is measured as if it were MATCH_PARENT wide and
        // WRAP_CONTENT high.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        // The parent spec 0 means UNSPECIFIED with size 0, so a fixed width such as 200 px gives
        // EXACTLY 200, while MATCH_PARENT or WRAP_CONTENT leave the width unspecified.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);

        int heightSpec;
        // Only a positive height is exact. A height of 0 and the negative MATCH_PARENT and
        // WRAP_CONTENT constants are all unbounded, unlike a width of 0, which gives EXACTLY 0.
        if (layoutParams.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }

        // Results are left in the view's measured width and height for the caller to read; no
        // layout pass happens.
        view.measure(widthSpec, heightSpec);
    }

    public final boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, and the method returns false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.isAvailable());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashHandler.getInstance().install();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes through closeActivity, so a subclass that overrides closeActivity changes
            // what Back does; returning true stops the event here.
            closeActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // Both f.b here and f.a in onResume are skipped when getPageName returns null or empty.
        if (!TextUtils.isEmpty(getPageName())) {
            f.b(this, getPageName());
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(getPageName())) {
            f.a(this, getPageName());
        }
        // 进行再认证, 排除主画面和密码画面
        if (!"MainActivity".equals(getClass().getSimpleName())
                && !PasswordActivity.class.getSimpleName().equals(getClass().getSimpleName())) {
            // The checks below skip PasswordActivity, which would otherwise launch itself again on
            // every resume.
            SettingsController cs = new SettingsController(getApplicationContext());
            // onStop writes 2 once the app leaves the foreground, and values 2 and 3 trigger the
            // check below.
            int startType = cs.getActivityStartType();
            // 启动类型为2或3的时候, 需要进行密码认证
            if (startType == 2 || startType == 3) {
                // 如果设置了密码的话进行再认证, 
                if (cs.hasPassword()) {
                    // The action marks this launch as a re-authentication. SINGLE_TOP makes an
                    // existing PasswordActivity at the top of the stack receive the intent instead
                    // of a second copy being created.
                    Intent intent = new Intent(this, PasswordActivity.class);
                    intent.setAction("from_reauth");
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    // With no password to check, the type returns to 1, so later resumes skip this
                    // branch.
                    cs.setActivityStartType(1);
                }
            }
            // 安装的版本低于要求的最低版本时显示对话框
            String minAppVer = cs.getMinimumAppVersion();
            // Stays "unknown" if the package lookup throws, and the check below then shows no
            // dialog.
            String pkgAppVer = "unknown";
            try {
                PackageManager pm = getApplicationContext().getPackageManager();
                PackageInfo pi = pm.getPackageInfo(
                        getApplicationContext().getPackageName(), 0
                );
                pkgAppVer = pi.versionName;
            } catch (Exception e) {
            }
            // Dialog 99 appears only when both versions are non-blank and the minimum is a later
            // version than the installed one.
            if (StringUtil.isNotBlank(pkgAppVer) && pkgAppVer != "unknown" 
                    && StringUtil.isNotBlank(minAppVer) && compareVersions(minAppVer, pkgAppVer) > 0) {
                // Built by onCreateDialog below; the managed-dialog API reuses that instance on
                // later calls.
                showDialog(99);
            }
        }
    }

    /**
     * Compares dotted versions part by part. Of two parts, the longer number is the larger, so
     * 1.10 comes after 1.9; a missing part comes before any other.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "";
            String q = i < y.length ? y[i] : "";
            // Example: "1.10" against "1.9" ties on "1", then "10" is longer than "9", which gives
            // 1. "2.0" against "2" compares "0" with the missing "", which gives 1. Equal-length
            // parts such as "3" and "5" use string order, which gives -2.
            int diff = p.length() != q.length() ? p.length() - q.length() : p.compareTo(q);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // 99: 安装的版本低于要求的最低版本
        if (id == 99) {
            // The OK button has no listener, so tapping it only dismisses the dialog.
            return new AlertDialog.Builder(this)
                    .setMessage("当前版本过旧，请更新到最新版本")
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stays false if the process list is null or has no foreground process named after this
        // package, and then the next resume asks for re-authentication.
        boolean isActive = false;
        ActivityManager am =
                (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcessList =
                am.getRunningAppProcesses();
        if (appProcessList != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                // Only the process whose name equals the package name counts; any other process of
                // the app is ignored.
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance ==
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isActive = true;
                    break;
                }
            }
        }

        if (!isActive) {
            SettingsController cs =
                    new SettingsController(getApplicationContext());
            cs.setActivityStartType(2);
        }
    }
}
