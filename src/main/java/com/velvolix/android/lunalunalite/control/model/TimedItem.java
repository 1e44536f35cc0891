package com.velvolix.android.lunalunalite.control.model;

import java.io.Serializable;

/**
 * id and timestamp start at 0 and name null until set. timestamp is a long.
 */
public final class TimedItem implements Serializable {

    private int id;
    private String name;
    private long timestamp;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;

    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final long getTimestamp() {
        return timestamp;
    }
}
