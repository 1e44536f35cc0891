package com.velvolix.android.lunalunalite.common;

public final class DebugFlags
{

    /**
     * Starts true and changes only through setEnabled; refresh() only reads it.
     */
    private static boolean enabled = true;

    public static void refresh()
    {
        boolean current = enabled;
    }

    public static void setEnabled(boolean value)
    {
        enabled = value;
    }

}
