// Stand-in for the Kontagent analytics SDK (com.kontagent.Kontagent): what would be sent goes to the
// log instead, no network.
package com.kontagent;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;

public final class Kontagent {

    private static final String TAG = "Kontagent";
    private static final String PREFERENCES = "kontagent";
    private static final String KEY_STARTED_BEFORE = "startedBefore";

    private static boolean debug;
    private static boolean firstRun;

    private Kontagent() {
    }

    public static void enableDebug() {
        debug = true;
    }

    public static void disableDebug() {
        debug = false;
    }

    /**
     * The first session ever started on this install makes {@link #isFirstRun()} true.
     */
    public static synchronized void startSession(String key, Context context, String mode) {
        // The key goes unused in this stub, while the Kontagent SDK sends its events under it.
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        firstRun = !preferences.getBoolean(KEY_STARTED_BEFORE, false);
        preferences.edit().putBoolean(KEY_STARTED_BEFORE, true).commit();
        log("startSession mode=" + mode + " firstRun=" + firstRun);
    }

    public static synchronized boolean isFirstRun() {
        return firstRun;
    }

    public static synchronized void stopSession() {
        log("stopSession");
    }

    public static void sendDeviceInformation(Map<String, String> parameters) {
        log("deviceInformation " + parameters);
    }

    public static void customEvent(String name, Map<String, String> parameters) {
        log("customEvent " + name + " " + parameters);
    }

    public static void revenueTracking(int value, Map<String, String> parameters) {
        log("revenueTracking " + value + " " + parameters);
    }

    private static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        } else {
            Log.i(TAG, message);
        }
    }
}
