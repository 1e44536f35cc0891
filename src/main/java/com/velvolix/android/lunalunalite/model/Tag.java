package com.velvolix.android.lunalunalite.model;

import com.velvolix.android.lunalunalite.model.base.Model;

public final class Tag extends Model {
    public String name;
    public String label;

    /**
     * Name and label stay null here. The one-argument form sets only name.
     */
    public Tag() {
    }

    public Tag(String name) {
        this.name = name;
    }
}
