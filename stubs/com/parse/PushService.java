package com.parse;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Parse push set-up. No push server exists here, so no push arrives and the activity that a push
 * would open is not kept.
 */
public class PushService {
    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
    }
}
