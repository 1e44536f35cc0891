// Stand-in for the ads SDK class com.google.ads.doubleclick.DfpAdView (a DFP banner): keeps the last
// request it was asked to load and the listeners it was given; shows nothing, and reports each
// request back on the main thread as an SDK with no ad to give does: no ad received.
package com.google.ads.doubleclick;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.c_2;
import com.google.ads.d;
import com.google.ads.g;
import com.google.ads.h;

public class DfpAdView {
    /** Read by tests: the last request passed to a(d), and the listeners set below. */
    public d lastRequest;
    public c_2 adListener;
    public h appEventListener;

    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public DfpAdView(Activity activity, g size, String adUnitId) {
    }

    /** Load: keeps the request, then reports that no ad was received. */
    public void a(d request) {
        lastRequest = request;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.c_();
                }
            }
        });
    }

    /** Destroy: no report reaches the listener after it. */
    public void a() {
        mainThread.removeCallbacksAndMessages(null);
    }

    public void setAdListener(c_2 listener) {
        adListener = listener;
    }

    public void setAppEventListener(h listener) {
        appEventListener = listener;
    }
}
