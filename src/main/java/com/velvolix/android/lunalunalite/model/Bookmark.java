package com.velvolix.android.lunalunalite.model;

/**
 * Does not extend Model, unlike most classes in this package.
 */
public final class Bookmark {
    public int position = 0;
    public String label = null;
    public String url = null;
}
