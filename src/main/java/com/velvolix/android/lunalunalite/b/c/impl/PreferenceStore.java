/*
 * Implements Preferences by delegating each typed read, write and removal to a preference DAO.
 * dataManager builds that DAO on every call from the editor and context given to the constructor.
 * Temperature and weight units are fixed at Celsius and kilograms whatever is stored. Page-access
 * flags are booleans under keys prefixed with "PAGE_ACCESSED_".
 */
package com.velvolix.android.lunalunalite.b.c.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvolix.android.lunalunalite.common.TemperatureUnit;
import com.velvolix.android.lunalunalite.common.WeightUnit;
import com.velvolix.android.lunalunalite.store.Preferences;
import com.velvolix.android.lunalunalite.b.c.factory.BaseDao;

public final class PreferenceStore extends BaseDao implements Preferences {

	public PreferenceStore(SharedPreferences.Editor editor, Context context) {
		super(editor, context);
	}

    @Override
	public TemperatureUnit getTemperatureUnit() {
		return TemperatureUnit.C;
	}

    @Override
	public WeightUnit getWeightUnit() {
		return WeightUnit.kg;
	}
	
	/**
	 * For key "home" the flag lives under "PAGE_ACCESSED_home", apart from any plain "home" entry.
	 */
	private static String pageAccessKey(String key) {
		return "PAGE_ACCESSED_" + key;
	}
	
	@Override
	public String getString(String key) {
		return dataManager.createPreferenceDao(editor, context).getString(key);
	}
	
	@Override
	public void putString(String key, String value) {
		dataManager.createPreferenceDao(editor, context).putString(key, value);
	}
	
	@Override
	public boolean getBoolean(String key) {
		return dataManager.createPreferenceDao(editor, context).getBoolean(key);
	}
	
	@Override
	public void putBoolean(String key, boolean value) {
		dataManager.createPreferenceDao(editor, context).putBoolean(key, value);
	}
	
	@Override
	public int getInt(String key) {
		return dataManager.createPreferenceDao(editor, context).getInt(key);
	}
	
	@Override
	public void putInt(String key, int value) {
		dataManager.createPreferenceDao(editor, context).putInt(key, value);
	}

	@Override
	public long getLong(String key) {
		return dataManager.createPreferenceDao(editor, context).getLong(key);
	}
	
	@Override
	public void putLong(String key, long value) {
		dataManager.createPreferenceDao(editor, context).putLong(key, value);
	}
	
	@Override
	public void removeKey(String key) {
		dataManager.createPreferenceDao(editor, context).removeKey(key);
	}
	/**
	 * Reads the page-access flag, not whether key exists. markPageAccessed sets that flag to true.
	 */
	@Override
	public boolean isPageAccessed(String key) {
		return getBoolean(pageAccessKey(key));
	}
	
	@Override
	public void markPageAccessed(String key) {
		// Nothing in this class sets the flag back to false; only removeKey with the full prefixed
		// key clears it.
		putBoolean(pageAccessKey(key), true);
	}
	
}
