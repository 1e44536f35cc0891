// Stand-in for the analytics SDK class com.baidu.mobstat.f (page start/end tracking): sends nothing,
// keeps the last page name it was asked to start and to end.
package com.baidu.mobstat;

import android.content.Context;

public class f {
    /** Read by tests: the page names last passed to a and b. */
    public static String lastStarted;
    public static String lastEnded;

    /** Page start (onResume). */
    public static void a(Context context, String pageName) {
        lastStarted = pageName;
    }

    /** Page end (onPause). */
    public static void b(Context context, String pageName) {
        lastEnded = pageName;
    }
}
