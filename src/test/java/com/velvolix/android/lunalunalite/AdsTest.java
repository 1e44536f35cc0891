/*
 * Robolectric tests of BaseActivityWithAds on the top page, and of the values f holds after a
 * screen starts and pauses. The private adView field and updateAd method are reached by
 * reflection. Each request's extras map is compared with a w, s, h map built by wsh, and next from
 * AppTestCase runs the main looper so queued ad work and timed refreshes happen.
 */
package com.velvolix.android.lunalunalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mobstat.f;
import com.google.ads.d;
import com.google.ads.doubleclick.DfpAdView;
import com.velvolix.android.lunalunalite.control.activity.SettingActivity;
import com.velvolix.android.lunalunalite.control.activity.TopPageActivity;
import com.velvolix.android.lunalunalite.control.activity.base.BaseActivityWithAds;
import com.velvolix.android.lunalunalite.control.data.SettingsController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The ad banner's requests (through the ads stand-in) and the page tracking of every screen. */
public class AdsTest extends AppTestCase {

    /**
     * Throws NoSuchFieldException if BaseActivityWithAds no longer declares a field named adView.
     */
    static DfpAdView adView(Activity screen) throws Exception {
        Field f = BaseActivityWithAds.class.getDeclaredField("adView");
        f.setAccessible(true);
        return (DfpAdView) f.get(screen);
    }

    static Map<?, ?> extras(d request) {
        return request.extras.d();
    }

    /**
     * HashMap equality ignores order, so a request matches when its extras hold exactly these
     * three entries.
     */
    static Map<String, String> wsh(String w, String s, String h) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("w", w);
        m.put("s", s);
        m.put("h", h);
        return m;
    }

    @Test
    public void topPageRequestsAnAdWithItsTargeting() throws Exception {
        // Seeds periods through TopPageTest before the top page opens, so its first request
        // already carries targeting.
        TopPageTest.periods(10, 28);
        DfpAdView ad = adView(TopPageTest.top());
        assertEquals(wsh("1", "2", "1"), extras(ad.lastRequest));
        assertEquals(d.a, ad.lastRequest.testDevices.get(0));
    }

    @Test
    public void targetingFollowsTheWidthSizeAndDensityRules() throws Exception {
        TopPageActivity top = TopPageTest.top();
        Method updateAd = BaseActivityWithAds.class.getDeclaredMethod("updateAd", int.class, int.class, boolean.class);
        updateAd.setAccessible(true);
        Field last = BaseActivityWithAds.class.getDeclaredField("lastAdConfig");
        last.setAccessible(true);
        // Each row is updateAd's three arguments followed by the expected w, s and h. For example,
        // updateAd(10, 6, false) must send w=8, s=4, h=1, and a second argument of -1 gives s=9.
        Object[][] rows = {{1, 0, false, "1", "1", "1"}, {4, 2, true, "2", "2", "2"}, {7, 4, false, "3", "3", "1"},
                {10, 6, false, "8", "4", "1"}, {2, -1, false, "4", "9", "1"}};
        for (Object[] row : rows) {
            // Clearing lastAdConfig keeps the previous row's config from counting as unchanged and
            // suppressing this row's request.
            last.set(top, null);
            updateAd.invoke(top, row[0], row[1], row[2]);
            assertEquals(wsh((String) row[3], (String) row[4], (String) row[5]), extras(adView(top).lastRequest));
        }
    }

    @Test
    public void reloadsOnlyOnChangeOneAtATimeAndEvery20Seconds() throws Exception {
        TopPageTest.periods(10, 28);
        TopPageTest.seen();
        ActivityController<TopPageActivity> screen = Robolectric.buildActivity(TopPageActivity.class).setup();
        DfpAdView ad = adView(screen.get());
        d first = ad.lastRequest;
        // Resuming with the same targeting must keep the same request object, that is, send
        // nothing new.
        screen.pause().resume();
        assertSame(first, ad.lastRequest);

        // The stand-in reports no ad for the first request, so a targeting change goes out as a second.
        new SettingsController(app()).setPregnantHopeType(true);
        screen.pause().resume();
        d changed = ad.lastRequest;
        assertNotSame(first, changed);
        assertEquals(wsh("1", "2", "2"), extras(changed));

        // A change made while a request loads waits for that request to end.
        next(0);
        Method updateAd = BaseActivityWithAds.class.getDeclaredMethod("updateAd", int.class, int.class, boolean.class);
        updateAd.setAccessible(true);
        // The first call sends s=3 at once. The second, s=4, arrives while that one loads and
        // appears only after the looper runs again.
        updateAd.invoke(screen.get(), 1, 4, true);
        updateAd.invoke(screen.get(), 1, 6, true);
        assertEquals(wsh("1", "3", "2"), extras(ad.lastRequest));
        next(0);
        assertEquals(wsh("1", "4", "2"), extras(ad.lastRequest));

        // A refresh every 20 s while the screen shows, none while it is paused.
        d loaded = ad.lastRequest;
        // Twenty seconds on, a new request object with equal extras must have gone out.
        next(20000);
        assertNotSame(loaded, ad.lastRequest);
        assertEquals(extras(loaded), extras(ad.lastRequest));
        screen.pause();
        loaded = ad.lastRequest;
        // While paused, even 40 s gives no new request.
        next(40000);
        assertSame(loaded, ad.lastRequest);
    }

    @Test
    public void urlAppEventOpensTheLink() throws Exception {
        DfpAdView ad = adView(TopPageTest.top());
        ad.appEventListener.a("other", "http://127.0.0.1:18080/ad");
        // An event not named url must start no screen.
        assertNull(next(0));
        ad.appEventListener.a("url", "http://127.0.0.1:18080/ad");
        Intent opened = next(0);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1:18080/ad", opened.getDataString());
    }

    @Test
    public void screensReportPageStartAndEnd() {
        // These are statics and keep values from earlier tests, so they are cleared first.
        f.lastStarted = null;
        f.lastEnded = null;
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        assertEquals("设置", f.lastStarted);
        assertNull(f.lastEnded);
        screen.pause();
        assertEquals("设置", f.lastEnded);
    }
}
