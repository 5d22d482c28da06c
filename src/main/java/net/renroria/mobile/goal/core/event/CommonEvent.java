package net.renroria.mobile.goal.core.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the goalkeeper events. Subclasses keep a public no-arg constructor, since events are
 * created by class name. Two events are equal when they are of the same class, whatever data they
 * carry, so a handler registered with one instance matches every event of its class.
 */
public class CommonEvent implements EventInterface {

    private Map<String, String> data = new HashMap<String, String>();

    public CommonEvent() {
    }

    @Override
    public void putData(String key, String val) {
        data.put(key, val);
    }

    @Override
    public String getData(String key) {
        return data.get(key);
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
