/*
 * Holds a table of seven attribute identifiers and named indexes into it. Each CommonTitle_*
 * constant is a position from 0 to 6 in CommonTitle, so the two must change together.
 */
package com.velvolix.android.lunalunalite;

public final class CommonTitleStyle
{

    public static final int CommonTitle_back = 6;
    public static final int CommonTitle_home = 2;
    public static final int CommonTitle_homeclickable = 4;
    public static final int CommonTitle_menu = 3;
    public static final int CommonTitle_mode = 1;
    public static final int CommonTitle_text = 0;
    public static final int CommonTitle_textsize = 5;
    public static final int CommonTitle[] = {
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006
    };
}
