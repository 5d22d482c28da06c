// Stand-in for Amazon Mobile Ads' interstitial (com.amazon.device.ads.InterstitialAd). There is no ad
// server here: no load ever fills.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Each load ends, on the main looper, with {@link AdListener#onAdFailedToLoad} and
 * {@link AdError.ErrorCode#NO_FILL}.
 */
public final class InterstitialAd implements Ad {

    private AdListener listener;
    private boolean loading;

    public InterstitialAd(Activity activity) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * False when a load is already running.
     */
    public boolean loadAd() {
        if (loading) {
            return false;
        }
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (listener != null) {
                    listener.onAdFailedToLoad(InterstitialAd.this, new AdError(AdError.ErrorCode.NO_FILL, "No ad to show."));
                }
            }
        });
        return true;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * No ad has loaded, so nothing is shown.
     */
    public boolean showAd() {
        return false;
    }
}
