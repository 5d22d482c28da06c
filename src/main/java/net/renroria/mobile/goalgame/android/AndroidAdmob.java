/*
 * Manages a single AdMob interstitial for the game core. initialize must be called first: it
 * stores the activity, creates and starts loading an interstitial, then attaches an AdListener to
 * it. showInterstitial runs on the UI thread, shows the ad only if it has finished loading, and
 * then builds and loads a replacement.
 */
package net.renroria.mobile.goalgame.android;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import net.renroria.mobile.goal.core.AdmobInterface;

public class AndroidAdmob implements AdmobInterface {

    private static final String AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";

    private Activity activity;
    private InterstitialAd interstitial;
    private AdRequest adRequest;

    @Override
    public void showInterstitial() {
        // InterstitialAd must be used from the main thread, so the check and show are posted there
        // instead of running on the game thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the ad has not finished loading, the call does nothing and no new request is
                // made.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    // The shown instance is replaced by a newly built and loading one, so a later
                    // call can find a loaded ad.
                    loadInterstitialAd(activity);
                }
            }
        });
    }

    /**
     * The listener is attached after loading starts because setListenerToAd dereferences the
     * interstitial field, which is null until loadInterstitialAd has run.
     */
    public void initialize(Activity activity) {
        this.activity = activity;
        loadInterstitialAd(activity);
        setListenerToAd(activity);
    }

    private void setListenerToAd(Activity activity) {
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Each call overwrites both the interstitial and adRequest fields, and the request marks the
     * emulator as a test device.
     */
    private void loadInterstitialAd(Activity activity) {
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(AD_UNIT_ID);

        // Create ad request.
        adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("8278D42F9FC02B28880586DEA66A4BE3")
                .build();

        // Begin loading the interstitial.
        interstitial.loadAd(adRequest);
    }
}
