/*
 * Each getter first checks its container for null and then hands off to the matching org.json opt
 * method, which supplies the fallback for a missing key or a mismatched type. Callers can chain
 * them to walk nested replies, for example getString(getJsonObject(root, "data"), "name").
 */
package com.belvira.reader.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe readers for org.json replies. No method throws: a null object, a missing key or a
 * value of another type gives the empty value of the asked type.
 */
public class JsonUtils {

    /**
     * @return null for null, empty or malformed text
     */
    public static JSONObject parseJsonObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Any parse failure returns null, including text that holds a JSON array rather than
            // an object.
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Never null: "" for a null object, a missing key or a JSON null. Numbers come back as text.
     */
    public static String getString(JSONObject json, String key) {
        // isNull is checked first because optString would turn a JSON null into the text "null".
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        return getIntOrDefault(json, key, 0);
    }

    public static int getIntOrDefault(JSONObject json, String key, int defaultValue) {
        if (json == null || json.isNull(key)) {
            return defaultValue;
        }
        // optInt converts numeric strings and truncates decimals, so "12", 12.9 and "12.9" all
        // give 12; other text gives the default.
        return json.optInt(key, defaultValue);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        return json.optJSONObject(key);
    }

    public static JSONObject getJsonObject(JSONArray array, int index) {
        if (array == null) {
            return null;
        }
        return array.optJSONObject(index);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        return json.optJSONArray(key);
    }
}
