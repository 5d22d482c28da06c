// Stand-in for Google Play services' AdMob ad listener (com.google.android.gms.ads.AdListener).
package com.google.android.gms.ads;

/**
 * Receives the ad's events; every method does nothing unless overridden.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
