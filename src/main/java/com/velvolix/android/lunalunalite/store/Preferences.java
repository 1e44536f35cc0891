/*
 * Typed key-value settings contract: boolean, int, long and string reads and writes per tag, key
 * removal, and a per-tag page-accessed flag.
 */
package com.velvolix.android.lunalunalite.store;

import com.velvolix.android.lunalunalite.common.TemperatureUnit;
import com.velvolix.android.lunalunalite.common.WeightUnit;

/**
 * Values are keyed by tag string. getWeightUnit and getTemperatureUnit return units without taking a tag.
 */
public interface Preferences {

    /**
     * Paired with markPageAccessed, which takes the same tag.
     */
    boolean isPageAccessed(String tag);

    boolean getBoolean(String tag);

    int getInt(String tag);

    WeightUnit getWeightUnit();
    
    long getLong(String tag);
    
    String getString(String tag);
    
    TemperatureUnit getTemperatureUnit();
    
    /**
     * Each put method has a get method of the same value type that takes the same tag.
     */
    void putBoolean(String tag, boolean value);

    void putInt(String tag, int value);

    void putLong(String tag, long value);
    
    void putString(String tag, String value);

    void removeKey(String tag);
    
    void markPageAccessed(String tag);
}
