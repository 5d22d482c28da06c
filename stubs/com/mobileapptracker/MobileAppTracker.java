// Stand-in for the MobileAppTracker SDK (com.mobileapptracker.MobileAppTracker): what would be sent
// goes to the log instead, no network.
package com.mobileapptracker;

import android.content.Context;
import android.util.Log;

public class MobileAppTracker {

    private static final String TAG = "MobileAppTracker";

    private final String advertiserId;

    public MobileAppTracker(Context context, String advertiserId, String key, boolean collectDeviceId, boolean collectMacAddress) {
        this.advertiserId = advertiserId;
    }

    public void trackInstall() {
        Log.d(TAG, "install, advertiser " + advertiserId);
    }

    public void trackAction(String eventName) {
        Log.d(TAG, "action " + eventName + ", advertiser " + advertiserId);
    }
}
