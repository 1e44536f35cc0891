/*
 * Collects timing marks, counters and event records, then renders them as comma-separated strings.
 * Instance methods f() and C() append SystemClock.elapsedRealtime() marks to the parallel lists a
 * and e. The methods g(), h() and i() stamp the single times b, c and d_2, and k(), l(), m() and
 * n() turn these into differences. The static fields f, g, h, i and j are shared by every instance
 * and are left alone by a(), which resets only per-instance state. Events passed to a(ai) are
 * stored with their offset from the time c() last recorded.
 */
package com.google.ads.a;

import android.os.SystemClock;

import com.google.ads.ai;

import java.util.Iterator;
import java.util.LinkedList;

public final class w
{
    private static long f = 0L;
    private static long g = 0L;
    private static long h = 0L;
    private static long i = 0L;
    /**
     * -1 means E() has not yet set its baseline.
     */
    private static long j = -1L;
    private String m;
    /**
     * Start marks appended by f(), paired by index with the end marks in e.
     */
    private final LinkedList a;
    private long b;
    private long c;
    private long d_2;
    private final LinkedList e;
    /**
     * Offsets from n, one for each event in p at the same index.
     */
    private final LinkedList o;
    private final LinkedList p;
    /**
     * Base time set by c(); a() puts it back to -1.
     */
    private long n;
    private boolean l;
    private boolean k;

    public w()
    {
        l = false;
        k = false;
        a = new LinkedList();
        e = new LinkedList();
        o = new LinkedList();
        p = new LinkedList();
        a();
    }

    public final synchronized void a(ai event)
    {
        // The offset and the event are appended together so that o and p keep the same length and
        // d() and e() line up item by item.
        o.add(Long.valueOf(SystemClock.elapsedRealtime() - n));
        p.add(event);
    }

    protected final void f()
    {
        com.google.ads.util.d.g();
        a.add(Long.valueOf(SystemClock.elapsedRealtime()));
    }

    public final void C()
    {
        com.google.ads.util.d.g();
        e.add(Long.valueOf(SystemClock.elapsedRealtime()));
    }

    // The first call starts the clock and returns 0.
    public static long E()
    {
        long elapsed;
        if (j == -1L)
        {
            j = SystemClock.elapsedRealtime();
            elapsed = 0L;
        } else
        {
            // Example: a baseline of 5000 ms and a current reading of 5750 gives 750.
            elapsed = SystemClock.elapsedRealtime() - j;
        }
        return elapsed;
    }

    protected final synchronized long s()
    {
        return h;
    }

    protected final synchronized void t()
    {
        h++;
    }

    protected final synchronized void u()
    {
        h = 0L;
    }

    protected final synchronized long v()
    {
        return i;
    }

    protected final synchronized void w()
    {
        i++;
    }

    protected final synchronized void x()
    {
        i = 0L;
    }

    protected final String D()
    {
        return m;
    }

    public final void a(String label)
    {
        com.google.ads.util.d.g();
        m = label;
    }

    protected final void z()
    {
        com.google.ads.util.d.g();
        k = true;
    }

    protected final void B()
    {
        com.google.ads.util.d.g();
        l = true;
    }

    public final synchronized void b()
    {
        o.clear();
        p.clear();
    }

    // -1 while start and end times are out of step.
    protected final long j()
    {
        long count;
        if (a.size() != e.size())
        {
            count = -1L;
        } else
        {
            count = a.size();
        }
        return count;
    }

    protected final synchronized long n()
    {
        // Both stamps are measured from d_2, the time i() recorded; if i() has not run since a(),
        // d_2 is 0 and the raw stamp comes back.
        return c - d_2;
    }

    protected final synchronized void h()
    {
        com.google.ads.util.d.g();
        c = SystemClock.elapsedRealtime();
    }

    protected final long m()
    {
        return b - d_2;
    }

    protected final void g()
    {
        com.google.ads.util.d.g();
        b = SystemClock.elapsedRealtime();
    }

    protected final String k()
    {
        String s;
        // Pairs are matched by position, so an unmatched f() or C() call yields null rather than a
        // misaligned list.
        if (a.isEmpty() || a.size() != e.size())
        {
            s = null;
        } else
        {
            StringBuilder stringbuilder = new StringBuilder();
            for (int i = 0; i < a.size(); i++)
            {
                if (i != 0)
                {
                    stringbuilder.append(",");
                }
                // Example: starts [1000, 1500] and ends [1200, 1900] give "200,400".
                stringbuilder.append(Long.toString(((Long)e.get(i)).longValue() - ((Long)a.get(i)).longValue()));
            }

            s = stringbuilder.toString();
        }
        return s;
    }

    protected final String l()
    {
        String s;
        if (a.isEmpty())
        {
            s = null;
        } else
        {
            StringBuilder stringbuilder = new StringBuilder();
            for (int i = 0; i < a.size(); i++)
            {
                if (i != 0)
                {
                    stringbuilder.append(",");
                }
                // Each start is reported relative to b; with b = 900 and starts [1000, 1500] the
                // result is "100,600". This needs only a to be non-empty, not e to match it.
                stringbuilder.append(Long.toString(((Long)a.get(i)).longValue() - b));
            }

            s = stringbuilder.toString();
        }
        return s;
    }

    protected static long o()
    {
        return f;
    }

    protected final synchronized long p()
    {
        return g;
    }

    protected final synchronized void q()
    {
        com.google.ads.util.d.g();
        g++;
    }

    protected final boolean y()
    {
        return k;
    }

    protected final boolean A()
    {
        return l;
    }

    protected final synchronized void r()
    {
        g = 0L;
    }

    protected final void i()
    {
        com.google.ads.util.d.g();
        d_2 = SystemClock.elapsedRealtime();
        // Counts calls across all instances; the static o() reads it.
        f++;
    }

    /**
     * Also run from the constructor; clears lists, stamps and flags, but the static counters keep
     * their values.
     */
    protected final synchronized void a()
    {
        a.clear();
        b = 0L;
        c = 0L;
        d_2 = 0L;
        e.clear();
        n = -1L;
        o.clear();
        p.clear();
        k = false;
        l = false;
    }

    public final synchronized String d()
    {
        StringBuilder stringbuilder = new StringBuilder();
        for (Iterator iterator = o.iterator(); iterator.hasNext();)
        {
            Long interval = (Long)iterator.next();
            if (stringbuilder.length() > 0)
            {
                stringbuilder.append(",");
            }
            stringbuilder.append(interval.longValue());
        }
        return stringbuilder.toString();
    }

    public final synchronized String e()
    {
        StringBuilder stringbuilder = new StringBuilder();
        for (Iterator iterator = p.iterator(); iterator.hasNext();)
        {
            ai event = (ai)iterator.next();
            if (stringbuilder.length() > 0)
            {
                stringbuilder.append(",");
            }
            // Each item is written as its ordinal() number, so the output depends on that
            // numbering.
            stringbuilder.append(event.ordinal());
        }
        return stringbuilder.toString();
    }

    /**
     * Sets the base used by a(ai); until this runs after a(), n stays -1.
     */
    public final synchronized void c()
    {
        n = SystemClock.elapsedRealtime();
    }

}
