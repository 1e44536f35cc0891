// Stand-in for the ads SDK's ad listener interface com.google.ads.c_2: both callbacks mean a load has
// finished; b_ that an ad was received, c_ that none was.
package com.google.ads;

public interface c_2 {
    void b_();

    void c_();
}
