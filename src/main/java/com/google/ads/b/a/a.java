/*
 * Accumulates key-value pairs in a HashMap through chainable setters; b() starts a fresh map and
 * d() returns it. The flag returned by c() is never set true in this class.
 */
package com.google.ads.b.a;

import com.google.ads.b.h;

import java.util.HashMap;
import java.util.Map;

public class a
    implements h
{
    private boolean a;
    private boolean b;
    private Map c;

    public a()
    {
        a = false;
        b = false;
        b();
    }

    public final boolean c()
    {
        return a;
    }

    public final Map d()
    {
        return c;
    }

    public a b()
    {
        c = new HashMap();
        return this;
    }

    public a b(String key, Object value)
    {
        c.put(key, value);
        return this;
    }
}
