package com.parse;

import java.util.HashMap;
import java.util.Map;

import standin.social.SocialServer;

/**
 * Stand-in for a Parse object: a class name, an objectId and fields. Saving stores a copy of the fields in the
 * in-memory standin.social.SocialServer.
 */
public class ParseObject {
    private final String className;
    private String objectId;
    private final Map<String, Object> fields = new HashMap<String, Object>();

    ParseObject(String className, String objectId) {
        this.className = className;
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
            server.savedObjects.put(className + "/" + objectId, new HashMap<String, Object>(fields));
        }
    }
}
