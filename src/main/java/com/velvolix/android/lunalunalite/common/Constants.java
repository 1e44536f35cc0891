/*
 * Shared constant tables: five hex color strings and two long durations.
 */
package com.velvolix.android.lunalunalite.common;

public final class Constants
{

    public static final String COLORS[] = {
        "#ffa6d7", "#ffbbbe", "#b0bdff", "#a1e9ff", "#ffe19f"
    };
    public static final long DURATIONS_MS[] = {
        100L, 50L
    };
}
