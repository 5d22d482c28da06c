// Stand-in for Chartboost's delegate with default answers (com.chartboost.sdk.ChartboostDefaultDelegate).
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Allows every request and display; the events do nothing unless overridden.
 */
public class ChartboostDefaultDelegate {

    public boolean shouldRequestInterstitial(String location) {
        return true;
    }

    public boolean shouldDisplayInterstitial(String location) {
        return true;
    }

    public boolean shouldRequestMoreApps() {
        return true;
    }

    public boolean shouldDisplayMoreApps() {
        return true;
    }

    public boolean shouldDisplayLoadingViewForMoreApps() {
        return true;
    }

    public void didCacheInterstitial(String location) {
    }

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }
}
