// Stand-in for the ads SDK class com.google.ads.doubleclick.DfpAdView (a DFP banner): keeps the last
// request it was asked to load and the listeners it was given; loads nothing and shows nothing.
package com.google.ads.doubleclick;

import android.app.Activity;

import com.google.ads.c_2;
import com.google.ads.d;
import com.google.ads.g;
import com.google.ads.h;

public class DfpAdView {
    /** Read by tests: the last request passed to a(d), and the listeners set below. */
    public d lastRequest;
    public c_2 adListener;
    public h appEventListener;

    public DfpAdView(Activity activity, g size, String adUnitId) {
    }

    /** Load: only keeps the request. */
    public void a(d request) {
        lastRequest = request;
    }

    /** Destroy. */
    public void a() {
    }

    public void setAdListener(c_2 listener) {
        adListener = listener;
    }

    public void setAppEventListener(h listener) {
        appEventListener = listener;
    }
}
