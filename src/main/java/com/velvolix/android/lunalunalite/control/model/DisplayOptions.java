package com.velvolix.android.lunalunalite.control.model;

/**
 * Plain holder. name starts null, and both flags start false.
 */
public final class DisplayOptions {
    public String name = null;
    public boolean enabled = false;
    public boolean visible = false;

    public DisplayOptions() {
        super();
    }

}
