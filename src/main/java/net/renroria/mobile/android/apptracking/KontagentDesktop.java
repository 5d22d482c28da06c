/*
 * Implements the Kontagent contract with no effect. Every void method does nothing, getSessionId
 * returns null and isFirstRun returns false, so callers get a null session id even after
 * startSession.
 */
package net.renroria.mobile.android.apptracking;

public class KontagentDesktop implements KontagentInterface {
    @Override
    public void startSession(Object context, String apiKey, MODE mode) {

    }

    @Override
    public void stopSession() {

    }

    @Override
    public void sendEvent(KontagentEventParameters parameters) {
    }

    @Override
    public void sendEvent(String name, String st1, String st2, String st3, String l, String v) {
    }

    @Override
    public void sendEventWithData(String name, String st1, String st2, String st3, String l, String v, String data) {
    }

    @Override
    public void trackRevenue(int amount) {
    }

    @Override
    public String getSessionId() {
        return null;
    }

    @Override
    public boolean isFirstRun() {
        return false;
    }
}
