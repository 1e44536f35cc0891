/*
 * Returns null for a missing or JSON-null key, otherwise the raw value.
 */
package com.velvolix.android.lunalunalite.update;

import org.json.JSONObject;

/**
 * json数据解析
 * 
 */
public final class JsonUtils {

	public static Object optValue(JSONObject json, String key) {
		return json.isNull(key) ? null : json.opt(key);
	}
}
