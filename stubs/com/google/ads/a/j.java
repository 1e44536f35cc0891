// Stand-in for the ads SDK's ad listener com.google.ads.a.j (b() is called when an ad page has finished).
package com.google.ads.a;

public interface j {
    void b();
}
