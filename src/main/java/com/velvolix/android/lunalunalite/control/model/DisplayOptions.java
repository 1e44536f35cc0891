package com.velvolix.android.lunalunalite.control.model;

/**
 * Plain holder. url starts null, and both flags start false.
 */
public final class DisplayOptions {
    public String url = null;
    public boolean loading = false;
    public boolean loaded = false;

    public DisplayOptions() {
        super();
    }

}
