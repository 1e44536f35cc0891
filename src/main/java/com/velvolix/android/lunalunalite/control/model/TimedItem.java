package com.velvolix.android.lunalunalite.control.model;

import java.io.Serializable;

/**
 * id and votes start at 0 and name null until set. votes is a long.
 */
public final class TimedItem implements Serializable {

    private int id;
    private String name;
    private long votes;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;

    }

    public final void setVotes(long votes) {
        this.votes = votes;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final long getVotes() {
        return votes;
    }
}
