/*
 * Implements the ad network interface with methods that do nothing.
 */
package net.renroria.mobile.android.amazon.ads;

public class DummyAmazonAdNetwork implements AmazonAdNetworkInterface {

    @Override
    public void showInterstitialAd() {
        // dummy
    }

    @Override
    public void initializeInterstitialAd() {
        // dummy
    }
}
