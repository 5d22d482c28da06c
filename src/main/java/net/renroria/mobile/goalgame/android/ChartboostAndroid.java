/*
 * Wraps the Chartboost SDK for the game core. initialize registers the shared Chartboost instance
 * with a delegate, and the lifecycle methods forward to the SDK using the stored activity, so
 * initialize must run first. onStart requests an interstitial to be cached. The delegate's cache
 * callback sets a flag, and showInterstitial shows an ad only after that flag is set. The SDK then
 * asks the delegate whether to display it, which is refused while a GameScreen is active or during
 * the player's first session.
 */
package net.renroria.mobile.goalgame.android;

import android.app.Activity;

import com.chartboost.sdk.CBPreferences;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDefaultDelegate;
import com.chartboost.sdk.Model.CBError;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.ui.view.GameScreen;
import net.renroria.mobile.goal.core.util.ChartboostInterface;

public class ChartboostAndroid implements ChartboostInterface {

    private Activity activity;
    /**
     * Starts false and becomes true when the SDK reports a cached interstitial; until then
     * showInterstitial does nothing.
     */
    private boolean interstitialCached;
    private Chartboost chartboost;
    private GoalGame goalGame;
    private final Logger log;

    public ChartboostAndroid(Logger logger) {
        log =  logger;
    }

    @Override
    public void initialize(Object activity, final GoalGame goalGame) {
        log.d("Initializing chartboost...");
        chartboost = Chartboost.sharedChartboost();
        // The caller must pass an Activity, because the cast fails on any other object.
        this.activity = (Activity) activity;
        this.goalGame = goalGame;
        String appId = "YOUR_CHARTBOOST_APP_ID";
        String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
        chartboost.onCreate(this.activity, appId, appSignature, new ChartboostDefaultDelegate() {
            @Override
            public boolean shouldDisplayInterstitial(String location) {
                // For example, the answer is false while the current screen is a GameScreen, and
                // also false on any screen during the first session.
                boolean shouldDisplayInterstitial = !(goalGame.getScreen() instanceof GameScreen) && !goalGame.isFirstSession();
                log.d("shouldDisplayInterstitial location " + location + " " + shouldDisplayInterstitial);
                return shouldDisplayInterstitial;
            }

            @Override
            public boolean shouldRequestInterstitial(String location) {
                // Interstitial requests are always allowed, so caching is never blocked by the
                // delegate.
                boolean shouldRequest = true;
                log.d("shouldRequestInterstitial location : " + location + " returns " + shouldRequest);
                return shouldRequest;
            }

            @Override
            public boolean shouldRequestMoreApps() {
                // The more-apps page is never requested or displayed, because this and the next
                // two callbacks return false.
                log.d("shouldRequestMoreApps");
                return false;
            }

            @Override
            public boolean shouldDisplayMoreApps() {
                log.d("shouldDisplayMoreApps");
                return false;
            }

            @Override
            public boolean shouldDisplayLoadingViewForMoreApps() {
                log.d("shouldDisplayLoadingViewForMoreApps");
                return false;
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                super.didFailToLoadInterstitial(location, error);
                log.d("Failed to load chartboost ad. Location : " + location + " " + (error != null ? error.toString() : ""));
            }

            @Override
            public void didCacheInterstitial(String location) {
                super.didCacheInterstitial(location);
                // This callback sets the flag that showInterstitial checks before asking the SDK
                // to show an ad.
                interstitialCached = true;
                log.d("Interstitial cached.");
            }
        });
        CBPreferences.getInstance().setImpressionsUseActivities(true);
    }


    @Override
    public void showInterstitial() {
        log.d("ChartboostInterface showInterstitial");
        if (interstitialCached) {
            log.d("Displaying interstitial.");
            chartboost.showInterstitial();
        }
    }

    @Override
    public void cacheInterstitial() {
        log.d("Chartboost cacheInterstitial");
        chartboost.cacheInterstitial();
    }

    @Override
    public boolean onBackPressed() {
        log.d("Chartboost onBackPressed");
        // The SDK's answer is returned unchanged, so the caller learns whether Chartboost handled
        // the back press.
        return chartboost.onBackPressed();
    }

    @Override
    public void onDestroy() {
        log.d("Chartboost onDestroy");
        chartboost.onDestroy(activity);
    }

    @Override
    public void onStart() {
        log.d("Chartboost.onStart");
        chartboost.onStart(activity);
        // Caching right after the session starts gives a later showInterstitial a chance to find
        // an ad ready.
        cacheInterstitial();
    }

    @Override
    public void onStop() {
        log.d("Chartboost onStop");
        chartboost.onStop(activity);
    }
}
