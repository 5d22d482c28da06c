package com.facebook.model;

import org.json.JSONObject;

/**
 * Stand-in for a Facebook SDK 3 Graph object: a JSON object.
 */
public class GraphObject {
    private final JSONObject json;

    public GraphObject(JSONObject json) {
        this.json = json;
    }

    public JSONObject getInnerJSONObject() {
        return json;
    }

    /** The named property, or null. */
    public Object getProperty(String name) {
        return json.opt(name);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
