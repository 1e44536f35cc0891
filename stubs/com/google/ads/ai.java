// Stand-in for the ads SDK enum com.google.ads.ai (the events com.google.ads.a.w records by ordinal); no values are used.
package com.google.ads;

public enum ai {
}
