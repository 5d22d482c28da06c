package net.renroria.mobile.android.amazon.ads;

/**
 * Amazon interstitial ads: initializeInterstitialAd loads an ad, showInterstitialAd shows it when
 * one is ready.
 */
public interface AmazonAdNetworkInterface {

    void initializeInterstitialAd();

    void showInterstitialAd();
}
