package com.velvolix.android.lunalunalite.model;

import com.velvolix.android.lunalunalite.model.base.Model;

public final class Tag extends Model {
    public String lastModified;
    public String minimumVersion;

    /**
     * lastModified and minimumVersion stay null here. The one-argument form sets only lastModified.
     */
    public Tag() {
    }

    public Tag(String lastModified) {
        this.lastModified = lastModified;
    }
}
