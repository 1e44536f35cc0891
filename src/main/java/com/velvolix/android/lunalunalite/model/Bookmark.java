/*
 * Plain mutable holder of an int id and two strings, date and text.
 */
package com.velvolix.android.lunalunalite.model;

public final class Bookmark {
    public int id = 0;
    public String date = null;
    public String text = null;
}
