package com.velvolix.android.lunalunalite.api.dao;

/**
 * Values are written through a SharedPreferences.Editor, which the factory passes in instead of a
 * database.
 */
public interface PreferenceDao {

    public void putInt(String key, int value);

    public void putLong(String key, long value);

    public void putBoolean(String key, boolean value);

    public void putString(String key, String value);

    public int getInt2(String key);

    public long getLong2(String key);

    public String getString2(String key);

    public boolean contains(String preferenceName);

    public void remove(String key);
}
