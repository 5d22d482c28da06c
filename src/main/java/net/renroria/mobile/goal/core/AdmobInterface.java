package net.renroria.mobile.goal.core;

/**
 * Interstitial ads, shown between goalkeepers.
 */
public interface AdmobInterface {
    void showInterstitial();
}
