// Stand-in for the ads SDK's app-event listener interface com.google.ads.h.
package com.google.ads;

public interface h {
    void a(String event, String arg);
}
