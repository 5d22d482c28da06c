// Stand-in for Google Play services' AdMob interstitial (com.google.android.gms.ads.InterstitialAd).
// There is no ad server here: no request ever fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A full-screen ad. Each load ends, on the main looper, with {@link AdListener#onAdFailedToLoad}
 * and {@link #ERROR_CODE_NO_FILL}, so the ad never becomes loaded.
 */
public final class InterstitialAd {

    public static final int ERROR_CODE_NO_FILL = 3;
    private static final String TAG = "InterstitialAd";

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.d(TAG, "No fill for ad unit " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.w(TAG, "The interstitial has not loaded; nothing to show.");
    }
}
