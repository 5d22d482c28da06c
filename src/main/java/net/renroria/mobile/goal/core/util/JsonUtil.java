/*
 * Static helpers that read typed values from a JSONObject and fall back to a caller-supplied
 * default instead of throwing, plus a loader that parses an internal asset file into a JSONObject.
 * Each getter first checks the key with has() and swallows any exception, so a null object, a
 * missing key or an unparsable value all yield the default.
 */
package net.renroria.mobile.goal.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static final String EMPTY_STRING = "";

    public static String getString(JSONObject json, String key, String defaultValue) {
        try {
            if (json.has(key)) {
                return json.getString(key);
            }
        } catch (Exception e) {
            // do nothing
        }
        return defaultValue;
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        try {
            if (json.has(key)) {
                return json.getInt(key);
            }
        } catch (Exception e) {
            // do nothing
        }
        return defaultValue;
    }

    /**
     * Reads the value as a string and returns true only for the exact text "1" or "true"; any
     * other text, such as "TRUE" or "yes", gives false rather than the default.
     */
    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        try {
            if (json.has(key)) {
                return json.getString(key).equals("1") || json.getString(key).equals("true");
            }
        } catch (Exception e) {
            // do nothing
        }
        return defaultValue;
    }

    /**
     * Parses the string form of the value with Float.parseFloat, so "2.5" gives 2.5f and "abc"
     * falls through to the default.
     */
    public static float getFloat(JSONObject json, String key, float defaultValue) {
        try {
            if (json.has(key)) {
                return Float.parseFloat(json.getString(key));
            }
        } catch (Exception e) {
            // do nothing
        }
        return defaultValue;
    }

    /**
     * Returns null when the text is not valid JSON; only JSONException is caught, so errors from
     * reading the file itself propagate to the caller.
     */
    public static JSONObject fileToJsonObject(String filePath) {
        FileHandle jsonFile = Gdx.files.internal(filePath);
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsonFile.readString());
        } catch (JSONException e) {
            // do nothing
        }
        return jsonObj;
    }

}
