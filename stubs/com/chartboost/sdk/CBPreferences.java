// Stand-in for Chartboost's settings (com.chartboost.sdk.CBPreferences).
package com.chartboost.sdk;

public final class CBPreferences {

    private static final CBPreferences INSTANCE = new CBPreferences();

    private CBPreferences() {
    }

    public static CBPreferences getInstance() {
        return INSTANCE;
    }

    /**
     * Empty here; Chartboost's SDK records this setting.
     */
    public void setImpressionsUseActivities(boolean impressionsUseActivities) {
    }
}
