/*
 * Builds a flat JSON object from chained key-value calls: obtain() returns a fresh empty builder,
 * each inflate overload stores its value in a HashMap and returns the same builder, and toJson or
 * toText turns the collected entries into a JSONObject or its string. Because a HashMap holds the
 * entries, putting the same key twice keeps only the last value, and key order in the output is
 * not insertion order.
 */
package com.quavador.integrate.speech.internal;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonInflater {
    private Map<String, Object> data;

    private JsonInflater() {
        data = new HashMap<>();
    }

    public static JsonInflater obtain() {
        return new JsonInflater();
    }

    public JsonInflater inflate(String key, boolean value) {
        // Booleans are stored as numbers, so inflate("muted", true) yields "muted":1 in the JSON
        // rather than true.
        return inflate(key, value ? 1 : 0);
    }

    public JsonInflater inflate(String key, String value) {
        data.put(key, value);
        return this;
    }

    public JsonInflater inflate(String key, int value) {
        data.put(key, value);
        return this;
    }

    public JsonInflater inflate(String key, float value) {
        data.put(key, value);
        return this;
    }

    public JSONObject toJson() {
        JSONObject dataObj = new JSONObject();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            // An entry that JSONObject.put rejects is printed and skipped, so the remaining keys
            // still reach the result.
            try {
                dataObj.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return dataObj;
    }

    public String toText() {
        return toJson().toString();
    }

    @Override
    public String toString() {
        return "JsonInflater{" +
                "data=" + data +
                '}';
    }
}
