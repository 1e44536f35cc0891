/*
 * Contract for a key-value store of int, long, boolean and String values, with a typed put and get
 * for each type by key, plus removal of a key.
 */
package com.velvolix.android.lunalunalite.api.dao;

public interface PreferenceDao {

    public void putInt(String key, int value);

    public void putLong(String key, long value);

    public void putBoolean(String key, boolean value);

    public void putString(String key, String value);

    public int getInt(String key);

    public long getLong(String key);

    public String getString(String key);

    public boolean getBoolean(String preferenceName);

    public void removeKey(String key);
}
