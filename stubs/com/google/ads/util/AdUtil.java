// Stand-in for the ads SDK class com.google.ads.util.AdUtil: a_3 is the API level; a(Uri) accepts no URL,
// so no ad URL is loaded.
package com.google.ads.util;

import android.net.Uri;
import android.os.Build;

public class AdUtil {
    public static int a_3 = Build.VERSION.SDK_INT;

    public static boolean a(Uri uri) {
        return false;
    }
}
