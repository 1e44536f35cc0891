// Stand-in for the ads SDK class com.google.ads.util.w, the WebView client for API level 11 and up;
// it adds nothing to com.google.ads.a.y.
package com.google.ads.util;

import com.google.ads.a.r;
import com.google.ads.a.y;

import java.util.Map;

public class w extends y {
    public w(r owner, Map params, boolean allowIntents, boolean overrideEnabled) {
        super(owner, params, allowIntents, overrideEnabled);
    }
}
