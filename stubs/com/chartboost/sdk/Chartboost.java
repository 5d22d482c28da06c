// Stand-in for Chartboost's SDK entry point (com.chartboost.sdk.Chartboost). There is no ad server
// here: no interstitial ever loads.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

/**
 * Each interstitial request the delegate allows ends, on the main looper, with
 * {@link ChartboostDefaultDelegate#didFailToLoadInterstitial} and NO_AD_FOUND.
 */
public final class Chartboost {

    private static final String DEFAULT_LOCATION = "Default";
    private static final Chartboost INSTANCE = new Chartboost();

    private ChartboostDefaultDelegate delegate;

    private Chartboost() {
    }

    public static Chartboost sharedChartboost() {
        return INSTANCE;
    }

    public void onCreate(Activity activity, String appId, String appSignature, ChartboostDefaultDelegate delegate) {
        this.delegate = delegate;
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    /**
     * True only when an impression on screen took the back press; none ever shows here.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void cacheInterstitial() {
        requestInterstitial();
    }

    /**
     * With nothing cached the SDK loads first, and that load fails.
     */
    public void showInterstitial() {
        requestInterstitial();
    }

    private void requestInterstitial() {
        final ChartboostDefaultDelegate currentDelegate = delegate;
        if (currentDelegate != null && !currentDelegate.shouldRequestInterstitial(DEFAULT_LOCATION)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (currentDelegate != null) {
                    currentDelegate.didFailToLoadInterstitial(DEFAULT_LOCATION, CBError.CBImpressionError.NO_AD_FOUND);
                }
            }
        });
    }
}
