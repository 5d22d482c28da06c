// Stand-in for the AdX tracking SDK (com.AdX.tag.AdXConnect): what would be sent goes to the log
// instead, no network.
package com.AdX.tag;

import android.content.Context;
import android.util.Log;

public final class AdXConnect {

    private static final String TAG = "AdXConnect";
    private static AdXConnect instance;

    private AdXConnect(Context context) {
    }

    /**
     * Reports the launch as an install, or as an update when isUpdate is true.
     */
    public static synchronized AdXConnect getAdXConnectInstance(Context context, boolean isUpdate, int logLevel) {
        if (instance == null) {
            instance = new AdXConnect(context);
        }
        Log.d(TAG, (isUpdate ? "update" : "install") + " reported, log level " + logLevel);
        return instance;
    }

    public static synchronized AdXConnect getAdXConnectEventInstance(Context context, String event, String data, String currency) {
        if (instance == null) {
            instance = new AdXConnect(context);
        }
        Log.d(TAG, "event " + event + " data=" + data + " currency=" + currency);
        return instance;
    }
}
