/*
 * Contract for events that store and look up string values by key.
 */
package net.renroria.mobile.goal.core.event;

public interface EventInterface {
    public void putData(String key, String val);
    public String getData(String key);
}
