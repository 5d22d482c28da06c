package net.renroria.mobile.android.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.List;

import net.renroria.mobile.android.amazon.ads.AndroidAmazonAdNetwork;
import net.renroria.mobile.android.amazon.gamecircle.AndroidAmazonGameCircle;
import net.renroria.mobile.android.buildinfo.AndroidBuild;
import net.renroria.mobile.android.log.DesktopLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Amazon GameCircle leaderboards and interstitial ads over their stand-ins (scores kept in memory,
 * ads never fill).
 */
@RunWith(RobolectricTestRunner.class)
public class AmazonServicesTest {
    private Activity activity;
    private AndroidBuild build;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        build = new AndroidBuild();
        build.initialize(activity);
        build.setDebug(true);
    }

    /**
     * Scores count once the service is ready; the leaderboard shows each board's best.
     */
    @Test
    public void gameCircleKeepsTheBestScoreOnceInService() {
        AndroidAmazonGameCircle gameCircle = new AndroidAmazonGameCircle(new DesktopLogger(), build);
        gameCircle.initialize(activity);
        gameCircle.submitScore("goals", 30);
        gameCircle.startService();
        shadowOf(Looper.getMainLooper()).idle();
        gameCircle.submitScore("goals", 12);
        gameCircle.submitScore("goals", 7);
        shadowOf(Looper.getMainLooper()).idle();
        gameCircle.showLeaderboardView();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LeaderboardsClient");
        assertEquals("Leaderboards : {goals=12}", logs.get(logs.size() - 1).msg);
        gameCircle.onPause();
    }

    /**
     * With no ad to show the interstitial never becomes ready, and showing it does nothing.
     */
    @Test
    public void interstitialAdStaysNotReadyWithoutFill() {
        AndroidAmazonAdNetwork adNetwork = new AndroidAmazonAdNetwork(new DesktopLogger(), build);
        adNetwork.initialize(activity, "app-key");
        adNetwork.showInterstitialAd();
        adNetwork.initializeInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(adNetwork.isInterstitialAdReady());
        adNetwork.showInterstitialAd();
    }
}
