/*
 * Reads and writes single key-value settings. Puts and removeKey only stage changes on the editor
 * given to the constructor, while every get reads the private "app_shared" preferences afresh. A
 * staged change therefore shows up in a get only after that editor has been committed or applied,
 * and only if it edits the same file.
 */
package com.velvolix.android.lunalunalite.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvolix.android.lunalunalite.api.dao.factory.BaseDao;

public final class PreferenceDao extends BaseDao implements com.velvolix.android.lunalunalite.api.dao.PreferenceDao {
    public PreferenceDao(SharedPreferences.Editor editor, Context context) {
        super(editor, context);
    }

    private SharedPreferences getPreferences() {
        return this.context.getSharedPreferences("app_shared", Context.MODE_PRIVATE);
    }

    @Override
    public final void putLong(String key, long value) {
        this.editor.putLong(key, value);
    }

    @Override
    public final void putInt(String key, int value) {
        this.editor.putInt(key, value);
    }

    @Override
    public final int getInt(String key) {
        // A missing key reads as 0 here, 0 for longs, false for booleans and an empty string for
        // strings, so callers cannot tell an absent key from a stored default.
        return getPreferences().getInt(key, 0);
    }

    @Override
    public final long getLong(String key) {
        return getPreferences().getLong(key, 0);
    }

    @Override
    public final boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    @Override
    public final void removeKey(String key) {
        this.editor.remove(key);
    }

    @Override
    public final void putString(String key, String value) {
        this.editor.putString(key, value);
    }

    @Override
    public final String getString(String key) {
        return getPreferences().getString(key, "");
    }

    @Override
    public final void putBoolean(String key, boolean value) {
        this.editor.putBoolean(key, value);
    }
}
