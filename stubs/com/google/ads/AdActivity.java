// Stand-in for the ads SDK class com.google.ads.AdActivity: a(...) would open an ad action; it opens nothing.
package com.google.ads;

import com.google.ads.a.r;
import com.google.ads.a.s;

public class AdActivity {
    public static void a(r owner, s action) {
    }
}
