package com.parse;

import java.util.HashMap;
import java.util.Map;

import standin.social.SocialServer;

/**
 * Stand-in for a Parse object: an objectId and fields. Saving only gives a new object its objectId; the fields
 * stay with the object. The class name is taken but not kept.
 */
public class ParseObject {
    private String objectId;
    private final Map<String, Object> fields = new HashMap<String, Object>();

    ParseObject(String className, String objectId) {
        this.objectId = objectId;
    }

    public Object get(String key) {
        return fields.get(key);
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public String getObjectId() {
        return objectId;
    }

    /** Saves at once; a new object gets its objectId here. */
    public void saveInBackground() {
        SocialServer server = SocialServer.get();
        synchronized (server) {
            if (objectId == null) {
                objectId = SocialServer.newObjectId();
            }
        }
    }
}
