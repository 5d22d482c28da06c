/*
 * Implements the AdX contract by only logging each call. Nothing is sent or stored, so first-time
 * events are logged again on every call and isFirstRun always returns false.
 */
package net.renroria.mobile.android.apptracking;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;

public class AdXDesktop implements AdXInterface {

    private Logger log;

    @Inject
    public AdXDesktop(Logger log) {
        this.log = log;
    }

    @Override
    public void sendEvent(String name, String id, String value) {
        log.d("ADX sending event : " + name + ", data : " + id + ", currency : " + value);
    }

    @Override
    public void sendFirstTimeEvent(String name, String id, String value) {
        log.d("ADX sending first time event : " + name + ", data : " + id + ", currency : " + value);
    }

    @Override
    public boolean isFirstRun() {
        return false;
    }
}
