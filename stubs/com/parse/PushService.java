package com.parse;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Parse push set-up. No push server exists here, so no push arrives; the activity that a push would
 * open is kept.
 */
public class PushService {
    private static Class<? extends Activity> defaultPushCallback;

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        defaultPushCallback = cls;
    }
}
