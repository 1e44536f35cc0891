// Stand-in for the ads SDK class com.google.ads.doubleclick.a (DFP targeting extras): each key/value goes
// into the extras map of com.google.ads.b.a.a, readable through d().
package com.google.ads.doubleclick;

public class a extends com.google.ads.b.a.a {
    public void a(String key, String value) {
        b(key, value);
    }
}
