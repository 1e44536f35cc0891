/*
 * Ad targeting inputs read by buildAdRequest; a stage left at -1 maps to s=9.
 */
package com.velvolix.android.lunalunalite.control.model;

public final class AdRequestParams {
    public int pageKind;
    public int stage = -1;
    public boolean pregnantHope;

    public AdRequestParams() {
        super();
    }
}
