// Stand-in for the ads SDK's ad manager com.google.ads.a.r (only the listener getter is used).
package com.google.ads.a;

public interface r {
    j i();
}
