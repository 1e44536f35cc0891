package com.velvolix.android.lunalunalite.control.model;

import java.io.Serializable;
import java.util.List;

/**
 * Strings start null, and level and count start at 0.
 */
public final class RecordSummary implements Serializable {

    private String title;
    private String description;
    private String note;
    private int level;
    private int count;
    /**
     * The list is stored and returned as passed in. Callers share the same list, and setItems does
     * not check its element type.
     */
    private List<TimedItem> items;

    public final String getTitle() {
        return title;
    }

    public final void setItems(List items) {
        this.items = items;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getLevel() {
        return level;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final String getNote() {
        return note;
    }

    public final int getCount() {
        return count;
    }

    public final List<TimedItem> getItems() {
        return items;
    }
}
