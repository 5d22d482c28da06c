/*
 * Shows Amazon interstitial ads for an Activity. initialize sets the app key and turns on test
 * mode for debug builds. initializeInterstitialAd then creates the ad, attaches a listener and
 * starts loading. The listener keeps the interstitialAdReady flag in step with load results, and
 * showInterstitialAd shows the ad only while that flag is set. initialize must come first, because
 * the ad is built with the stored activity.
 */
package net.renroria.mobile.android.amazon.ads;

import android.app.Activity;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.InterstitialAd;

import javax.inject.Inject;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;

public class AndroidAmazonAdNetwork implements AmazonAdNetworkInterface {

    private Activity activity;
    private InterstitialAd interstitialAd;
    /**
     * Set true only by a successful load of the current ad, and set false when a load fails or
     * when a reload starts after dismissal.
     */
    private boolean interstitialAdReady;
    private Logger log;
    private ApplicationBuildInterface buildInterface;

    @Inject
    public AndroidAmazonAdNetwork(Logger log, ApplicationBuildInterface buildInterface) {
        this.log = log;
        this.buildInterface = buildInterface;
    }

    public void initialize(Activity activity, String appKey) {
        this.activity = activity;
        AdRegistration.setAppKey(appKey);
        AdRegistration.enableTesting(buildInterface.isDebug());
        log.d("Amazon Ad Network initialized!");
    }

    @Override
    public void showInterstitialAd() {
        // Does nothing before a load has succeeded.
        if (isInterstitialAdReady()) {
            interstitialAd.showAd();
            log.d("Amazon interstitial ad shown!");
        }
    }

    @Override
    public void initializeInterstitialAd() {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
                // Ignores load events from any ad other than the one held in the field.
                if (ad == interstitialAd) {
                    log.d("Interstitial Amazon Ad is ready");
                    setInterstitialAdReady(true);
                }
            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError error) {
                setInterstitialAdReady(false);
                log.d("Interstitial Amazon Ad loading failed : " + error.getCode() + " : " + error.getMessage());
            }

            @Override
            public void onAdExpanded(Ad ad) {
                log.d("Interstitial Amazon Ad expanded!");
            }

            @Override
            public void onAdDismissed(Ad ad) {
                log.d("Interstitial Amazon Ad dismissed!");
                // The flag is still true after a shown ad, so dismissal starts a new load and
                // clears the flag until onAdLoaded sets it again.
                if (!interstitialAd.isLoading() && isInterstitialAdReady()) {
                    interstitialAd.loadAd();
                    setInterstitialAdReady(false);
                    log.d("Interstitial Amazon Ad is loading!");
                }
            }

            @Override
            public void onAdCollapsed(Ad ad) {
                log.d("Interstitial Amazon Ad collapsed!");
            }
        });
        interstitialAd.loadAd();
    }

    public void setInterstitialAdReady(boolean interstitialAdReady) {
        this.interstitialAdReady = interstitialAdReady;
    }

    public boolean isInterstitialAdReady() {
        return interstitialAdReady;
    }
}
