package com.velvolix.android.lunalunalite.control.model;

public final class AdRequestParams {
    public int widthClass;
    /**
     * Defaults to -1, which buildAdRequest sends as s=9.
     */
    public int sizeClass = -1;
    public boolean highDensity;

    public AdRequestParams() {
        super();
    }
}
