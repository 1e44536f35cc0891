// Stand-in for the ads SDK class com.google.ads.a.s (an ad action with its parameters); holds nothing.
package com.google.ads.a;

import java.util.Map;

public class s {
    public s(String action, Map params) {
    }
}
