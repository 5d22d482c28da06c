// Stand-in for Amazon Mobile Ads' registration (com.amazon.device.ads.AdRegistration).
package com.amazon.device.ads;

import android.util.Log;

public final class AdRegistration {

    private AdRegistration() {
    }

    public static void setAppKey(String key) {
        Log.d("AdRegistration", "App key set.");
    }

    public static void enableTesting(boolean enable) {
    }
}
