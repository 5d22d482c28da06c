package com.facebook.model;

import org.json.JSONObject;

/**
 * Stand-in for a Facebook SDK 3 Graph user.
 */
public class GraphUser extends GraphObject {

    /**
     * The SDK's GraphUser is an interface, without constructors.
     */
    public GraphUser(JSONObject json) {
        super(json);
    }

    public String getId() {
        return getInnerJSONObject().optString("id", null);
    }

    public String getName() {
        return getInnerJSONObject().optString("name", null);
    }

    public String getFirstName() {
        return getInnerJSONObject().optString("first_name", null);
    }
}
