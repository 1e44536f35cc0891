/*
 * Routes WebView navigation and page-finished callbacks for an owner r. The static factory a
 * builds com.google.ads.util.w when AdUtil.a_3 is at least 11 and this class otherwise, passing
 * both the same four arguments. c() and d() arm one-shot actions that the next onPageFinished runs
 * and then disarms. shouldOverrideUrlLoading picks one handler for each URL.
 */
package com.google.ads.a;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.ads.AdActivity;
import com.google.ads.util.AdUtil;

import java.util.HashMap;
import java.util.Map;

public class y extends WebViewClient
{
    private static final e c = e.a.a();
    /**
     * Whether URLs fall through to an "intent" s message when f is false.
     */
    private final boolean e_2;
    private boolean f;
    private final Map d_2;
    protected boolean b;
    protected r a;
    private boolean g;
    private boolean h;

    public y(r owner, Map params, boolean allowIntents, boolean overrideEnabled)
    {
        a = owner;
        d_2 = params;
        e_2 = allowIntents;
        f = overrideEnabled;
        b = false;
        g = false;
        h = false;
    }

    public static y a(r owner, Map params, boolean allowIntents, boolean overrideEnabled)
    {
        y client;
        if (AdUtil.a_3 >= 11)
        {
            client = new com.google.ads.util.w(owner, params, allowIntents, overrideEnabled);
        } else
        {
            client = new y(owner, params, allowIntents, overrideEnabled);
        }
        return client;
    }

    public final void a()
    {
        b = true;
    }

    public final void b()
    {
        f = false;
    }

    public final void c()
    {
        g = true;
    }

    public final void d()
    {
        h = true;
    }

    @Override
    public void onPageFinished(WebView webview, String url)
    {
        // Each flag fires at most once per arming; clearing it after use makes later page loads
        // skip the action.
        if (g)
        {
            j adlistener = a.i();
            if (adlistener != null)
            {
                adlistener.b();
            } else
            {
                com.google.ads.util.d.a();
            }
            g = false;
        }
        if (h)
        {
            e.a(webview);
            h = false;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        // Starts true, so every path except the super call reports the URL as handled, including
        // one that throws.
        boolean handled = true;
        try
        {
            com.google.ads.util.d.a();
            Uri uri = Uri.parse(url);
            if (e.a(uri))
            {
                e.a(a, d_2, uri, webview);
            } else
            if (f)
            {
                // With f set, only URIs accepted by AdUtil.a get the default WebViewClient
                // handling; the rest go out as an "intent" message carrying the raw url.
                if (AdUtil.a(uri))
                {
                    handled = super.shouldOverrideUrlLoading(webview, url);
                } else
                {
                    HashMap hashmap = new HashMap();
                    hashmap.put("u", url);
                    AdActivity.a(a, new s("intent", hashmap));
                }
            } else
            if (e_2)
            {
                HashMap hashmap = new HashMap();
                hashmap.put("u", uri.toString());
                AdActivity.a(a, new s("intent", hashmap));
            } else
            {
                com.google.ads.util.d.h();
            }
        }
        catch (Throwable throwable)
        {
            // Any Throwable is swallowed here and the URL still counts as handled.
            com.google.ads.util.d.d();
        }
        return handled;
    }
}
