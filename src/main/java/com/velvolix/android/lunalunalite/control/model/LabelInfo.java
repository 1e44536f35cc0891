/*
 * Mutable holder of a key string, a value string and a boolean flag.
 */
package com.velvolix.android.lunalunalite.control.model;

public final class LabelInfo {
    public String key;
    public String value;
    public boolean flag;

    public LabelInfo() {
        super();
    }
}
