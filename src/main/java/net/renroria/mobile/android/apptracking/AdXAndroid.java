/*
 * Reports launches and custom events to the AdX SDK, keeping its own launch flag and per-event
 * flags in the injected preferences. initialize must run before the send methods, because it
 * stores the Context they pass to AdXConnect and sets the value isFirstRun returns.
 */
package net.renroria.mobile.android.apptracking;

import android.content.Context;

import com.AdX.tag.AdXConnect;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;

public class AdXAndroid implements AdXInterface {

    private Context context;
    private final Logger log;
    private final PreferencesInterface preferences;
    private boolean isFirstRun;
    private boolean isDebug = false;

    @Inject
    public AdXAndroid(Logger log, PreferencesInterface preferences) {
        this.log = log;
        this.preferences = preferences;
    }

    public void initialize(Context context, boolean isDebug) {
        this.isDebug = isDebug;
        this.context = context;

        final int logLevel = isDebug ? 3 : 0;
        final boolean isUpdate = preferences.getBoolean(ADX_PARAM_UPDATE, false);

        // The flag is stored on the first launch, so later launches are reported as updates.
        if (!isUpdate) {
            preferences.putBoolean(ADX_PARAM_UPDATE, true);
        }

        log.d("initializing adx isUpdate " + isUpdate + " logLevel " + logLevel);
        // True only when no update flag was stored before this call, so it stays true for the
        // whole first launch even though the flag has just been written.
        isFirstRun = isUpdate == false;
        AdXConnect.getAdXConnectInstance(context, isUpdate, logLevel);
    }

    @Override
    public void sendEvent(String name, String id, String value) {
        log.d(String.format("Sending AdX Event: ['%s','%s','%s']", name, id, value));
        AdXConnect.getAdXConnectEventInstance(this.context, name, id, value);
    }

    @Override
    public void sendFirstTimeEvent(String name, String id, String value) {
        // There is one key per event name: for example, "tutorial" gives
        // "ADX_FIRST_TIME_EVENT_tutorial", so each name is sent at most once while the preferences
        // last.
        final String key = ADX_FIRST_TIME_EVENT_PREFIX + name;
        if (preferences.getBoolean(key, false)) {
            log.d("Adx event " + name + " already sent. Not sending.");
        } else {
            // The flag is set before the SDK call, so the event counts as sent even if that call
            // throws.
            preferences.putBoolean(key, true);
            AdXConnect.getAdXConnectEventInstance(this.context, name, id, value);
        }
    }

    @Override
    public boolean isFirstRun() {
        return isFirstRun;
    }
}
