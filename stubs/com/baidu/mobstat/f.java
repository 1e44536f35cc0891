// Stand-in for the analytics SDK class com.baidu.mobstat.f (page start/end tracking): tracks nothing.
package com.baidu.mobstat;

import android.content.Context;

public class f {
    /** Page start (onResume). */
    public static void a(Context context, String pageName) {
    }

    /** Page end (onPause). */
    public static void b(Context context, String pageName) {
    }
}
