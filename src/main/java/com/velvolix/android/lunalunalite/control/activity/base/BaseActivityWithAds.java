/*
 * Adds one ad view and a 20-second refresh loop to BaseActivity. A subclass calls updateAd with
 * page kind, stage and pregnantHope: the first call creates the DfpAdView and loads it, and later
 * calls reload only when the targeting changes. While the activity is resumed, AdRefreshHandler
 * resends lastAdConfig through requestAd every 20 seconds. Only one request is sent at a time: a
 * request made while adLoading is true waits in pendingRequest, and b_ or c_ clears the flag and
 * sends it. When a receives the event "url", its argument is opened with an ACTION_VIEW intent.
 */
package com.velvolix.android.lunalunalite.control.activity.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import com.google.ads.c_2;
import com.google.ads.d;
import com.google.ads.doubleclick.DfpAdView;
import com.google.ads.g;
import com.google.ads.h;
import com.velvolix.android.lunalunalite.control.data.IndexStore;
import com.velvolix.android.lunalunalite.control.model.AdRequestParams;
import com.jingqi.dayima.R;

@SuppressLint("HandlerLeak")
public class BaseActivityWithAds extends BaseActivity implements c_2, h {
    /**
     * Created by the first updateAd call and cleared by destroyAdView; requestAd does nothing
     * while it is null.
     */
    private DfpAdView adView = null;
    /**
     * True from sending a request until b_ or c_ runs; while it is true, new requests are parked
     * instead of sent.
     */
    private boolean adLoading;
    /**
     * Holds a single request: a newer one made during loading replaces it, so only the latest
     * targeting is sent.
     */
    private d pendingRequest;
    /**
     * The config from the latest updateAd call, kept whether or not it caused a request. The
     * refresh loop resends it, and while it is null the next updateAd creates a fresh view.
     */
    AdRequestParams lastAdConfig = null;
    /**
     * Set in onCreate and cleared in onDestroy; AdRefreshHandler checks it for null before
     * rescheduling.
     */
    Handler refreshHandler = null;

    /**
     * Used by a to add tracking parameters to a URL before opening it.
     */
    private IndexStore linkResolver = null;
    private Button actionButton = null;

    // 正在加载时先保留请求, 加载结束后再发送
    void requestAd(AdRequestParams config) {
        // Does nothing before updateAd has built a view, after destroyAdView cleared it, or for a
        // null config.
        if (!(config == null || adView == null)) {
            d request = buildAdRequest(config);
            if (adLoading){
                pendingRequest = request;
            } else {
                adLoading = true;
                adView.a(request);
            }
        }
    }

    /**
     * Example: pageKind 4, stage 5, pregnantHope false gives w=2, s=3, h=1. Unlisted page kinds
     * give w=4, and unlisted stages, including the default -1, give s=9. A null config adds no
     * keys.
     */
    private static d buildAdRequest(AdRequestParams config) {
        d request = new d();
        request.a(d.a);

        com.google.ads.doubleclick.a extras = new com.google.ads.doubleclick.a();
        if (config != null) {
            switch (config.pageKind) {
                case 1:
                    extras.a("w", "1");
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    extras.a("w", "2");
                    break;
                case 7:
                    extras.a("w", "3");
                    break;
                case 10:
                    extras.a("w", "8");
                    break;
                default:
                    extras.a("w", "4");
                    break;
            }
            switch (config.stage) {
                case 0:
                case 1:
                    extras.a("s", "1");
                    break;
                case 2:
                case 3:
                    extras.a("s", "2");
                    break;
                case 4:
                case 5:
                    extras.a("s", "3");
                    break;
                case 6:
                case 7:
                    extras.a("s", "4");
                    break;
                default:
                    extras.a("s", "9");
                    break;
            }
            if (config.pregnantHope) {
                extras.a("h", "2");
            } else {
                extras.a("h", "1");
            }
        }
        request.a(extras);
        return request;
    }

    @Override
    public final void a(String event, String arg) {
        // Every other event is ignored.
        if ("url".equals(event)) {
            startActivity(new Intent(
                    "android.intent.action.VIEW",
                    Uri.parse(linkResolver.appendTrackingParams(arg)))
            );
        }
    }

    @Override
    public final void b_() {
        // The flag is cleared first, so sendPendingRequest can set it again for the parked
        // request.
        adLoading = false;
        sendPendingRequest();
    }

    @Override
    public final void c_() {
        // Same steps as b_, so either callback ends the current load and releases any parked
        // request.
        adLoading = false;
        sendPendingRequest();
    }

    private void destroyAdView() {
        if (adView != null) {
            // Once the reference is dropped, requestAd calls do nothing until updateAd builds a
            // new view.
            adView.a();
            adView = null;
        }
    }

    private void sendPendingRequest() {
        if (pendingRequest != null) {
            // Marks loading again before sending, so requests arriving meanwhile are parked behind
            // this one.
            adLoading = true;
            adView.a(pendingRequest);
            pendingRequest = null;
        }
    }

    @Override
    public String getPageName() {
        // Returns "BaseActivityWithAds", so a subclass that doesn't override it reports under this
        // one name.
        return BaseActivityWithAds.class.getSimpleName();
    }

    protected final void updateAd(int pageKind, int stage, boolean pregnantHopeType) {
        try {
            AdRequestParams config = new AdRequestParams();
            config.pageKind = pageKind;
            config.stage = stage;
            config.pregnantHope = pregnantHopeType;
            // The first call replaces any old view and loads at once. Later calls reload only when
            // stage, pregnantHope, or the page-kind-7 state changes. For example, page kind 3 to 5
            // with the same stage and pregnantHope sends nothing.
            if (lastAdConfig == null) {
                destroyAdView();
                // Both listeners are registered on this activity before the first load, so a, b_
                // and c_ are called for that load too.
                adView = new DfpAdView(this, g.b, getString(R.string.dfp_ad_unit_id));
                adView.setAdListener(this);
                adView.setAppEventListener(this);
                d request = buildAdRequest(config);
                adLoading = true;
                adView.a(request);
            } else if (lastAdConfig.stage != config.stage
                    || lastAdConfig.pregnantHope != config.pregnantHope ||
                    (lastAdConfig.pageKind == 7 &&
                            pageKind != 7) ||
                    (lastAdConfig.pageKind != 7 &&
                            pageKind == 7)) {
                requestAd(config);
            }
            // Stored after the comparison, so the next call is compared with this one; for
            // example, page kinds 3, then 5, then 7 reload only at 7.
            lastAdConfig = config;
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        linkResolver = new IndexStore(getApplicationContext());
        // Created before onResume schedules the first refresh. The no-argument Handler constructor
        // binds it to the current thread's looper.
        refreshHandler = new AdRefreshHandler(this);
    }

    @Override
    protected void onDestroy() {
        try {
            destroyAdView();
            // With the field null, a refresh message already being handled does not queue another.
            refreshHandler = null;
        } catch (Exception e) {
            e.getMessage();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (refreshHandler != null) {
                // Clearing queued refreshes while paused means each onResume starts one new loop
                // instead of adding another.
                refreshHandler.removeMessages(AdRefreshHandler.AD_REFRESH);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (refreshHandler != null) {
                // The first refresh comes 20 seconds after resuming, and each handled message
                // schedules the next.
                refreshHandler.sendEmptyMessageDelayed(
                        AdRefreshHandler.AD_REFRESH,
                        AdRefreshHandler.AD_REFRESH_TIME
                );
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
