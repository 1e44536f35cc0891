// Stand-in for the ads SDK's log class com.google.ads.util.d: logs nothing.
package com.google.ads.util;

public class d {
    public static void a() {
    }

    public static void d() {
    }

    public static void g() {
    }

    public static void h() {
    }
}
