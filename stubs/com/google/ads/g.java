// Stand-in for the ads SDK class com.google.ads.g (an ad size); b is the banner size.
package com.google.ads;

public class g {
    public static final g b = new g();
}
