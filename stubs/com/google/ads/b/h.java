// Stand-in for the ads SDK's network-extras interface com.google.ads.b.h (no members are used).
package com.google.ads.b;

public interface h {
}
