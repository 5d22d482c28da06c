/*
 * Contract for AdX tracking. Both constants are preference keys, and the first is a prefix joined
 * to an event name.
 */
package net.renroria.mobile.android.apptracking;

public interface AdXInterface {

    String ADX_FIRST_TIME_EVENT_PREFIX = "ADX_FIRST_TIME_EVENT_";
    String ADX_PARAM_UPDATE = "ADX_PARAM_UPDATE";

    void sendFirstTimeEvent(String name, String id, String value);

    void sendEvent(String name, String id, String value);

    boolean isFirstRun();
}
