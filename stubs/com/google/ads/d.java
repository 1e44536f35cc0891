// Stand-in for the ads SDK class com.google.ads.d (an ad request): keeps what it is given, sends nothing.
package com.google.ads;

import java.util.ArrayList;
import java.util.List;

public class d {
    /** The emulator's test-device id. */
    public static final String a = "TEST_EMULATOR";

    /** What a(String) and a(extras) were given; tests read them. */
    public final List<String> testDevices = new ArrayList<String>();
    public com.google.ads.b.a.a extras;

    public void a(String testDevice) {
        testDevices.add(testDevice);
    }

    public void a(com.google.ads.b.a.a extras) {
        this.extras = extras;
    }
}
