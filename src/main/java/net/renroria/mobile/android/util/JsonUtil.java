package net.renroria.mobile.android.util;

import org.json.JSONObject;

/**
 * Reads values from JSON with a default for keys that are absent or can not be read.
 */
public class JsonUtil {

	public static int getInt(JSONObject json, String key, int defaultValue) {
		return json.optInt(key, defaultValue);
	}

	public static long getLong(JSONObject json, String key, long defaultValue) {
		return json.optLong(key, defaultValue);
	}

	public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
		return json.optBoolean(key, defaultValue);
	}
}
