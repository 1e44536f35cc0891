// Stand-in for the ads SDK class com.google.ads.a.e (the ad WebView's URL router): knows no URLs, does nothing.
package com.google.ads.a;

import android.net.Uri;
import android.webkit.WebView;

import java.util.Map;

public class e {
    /** a.a() hands out the one shared router. */
    public static final e a = new e();

    public final e a() {
        return this;
    }

    public static void a(WebView webView) {
    }

    public static boolean a(Uri uri) {
        return false;
    }

    public static void a(r owner, Map params, Uri uri, WebView webView) {
    }
}
