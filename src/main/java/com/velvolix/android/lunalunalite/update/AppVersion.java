/*
 * Reads the installed app's versionCode from the PackageManager and returns -1 when the package
 * can't be found, so any positive remote code counts as newer.
 */
package com.velvolix.android.lunalunalite.update;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 获取当前app版本
 * 
 */
public final class AppVersion {

    public static int getVersionCode(Context context) {
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return verCode;
    }

}
