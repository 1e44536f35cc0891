/*
 * Holds an int range; start begins at 0 and end at -1.
 */
package com.velvolix.android.lunalunalite.control.model;

public final class RangeInfo {
    public int start;
    public int end = -1;

    public RangeInfo() {
        super();
    }
}
