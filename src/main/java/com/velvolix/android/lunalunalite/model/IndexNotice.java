/*
 * Plain holder filled field by field from the notice list, with no logic. Under the codes below,
 * an int field left at its default 0 reads as not shown, every stage, in-app browser and not for
 * this platform.
 */
package com.velvolix.android.lunalunalite.model;

/**
 * One notice of the notice list (lnlnlite_info.json), as CachedInfoStore reads it.
 */
public final class IndexNotice {

    /** In force from start to end, both "yyyy/MM/dd HH:mm". */
    public String start;
    public String end;

    public String text;
    public String link;

    /** 1 = shown. */
    public int show;

    /** 0 = every stage, 1 to 4 = the stage, 9 = no stage. */
    public int stage;

    /** Category flags, 0 or 1. */
    public int top;
    public int skin;
    public int diet;
    public int beauty;
    public int body;
    public int temperature;
    public int weight;

    /** Link type: 0 in-app browser, 1 browser, 2 no link (90 to 92 for the index detail banners). */
    public int type;

    /** Seconds the notice stays before the next one. */
    public int sec;

    /** 1 = for this platform. */
    public int android;
}
