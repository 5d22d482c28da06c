/*
 * Runs the GameCircle and ad network wrappers under Robolectric and checks them by what they log.
 * setUp builds an activity and a debug AndroidBuild shared by both tests. Each test drives a
 * wrapper, drains the main looper and compares logged(), the messages under the PeakMobile tag,
 * with an exact list. Order and count of calls matter because the lists are compared in full.
 */
package net.renroria.mobile.android.amazon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.renroria.mobile.android.amazon.ads.AndroidAmazonAdNetwork;
import net.renroria.mobile.android.amazon.gamecircle.AndroidAmazonGameCircle;
import net.renroria.mobile.android.buildinfo.AndroidBuild;
import net.renroria.mobile.android.log.AndroidLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Amazon GameCircle leaderboards and interstitial ads over their stand-ins.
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
     * Scores are submitted once the service is ready; a debug build logs each one submitted.
     */
    @Test
    public void gameCircleSubmitsScoresOnceInService() {
        AndroidAmazonGameCircle gameCircle = new AndroidAmazonGameCircle(new AndroidLogger(), build);
        gameCircle.initialize(activity);
        // The expected list has no line for 30, so a score sent before startService leaves no log.
        gameCircle.submitScore("goals", 30);
        gameCircle.startService();
        // Runs what startService queued on the main looper, so the service is ready before the
        // next two scores.
        shadowOf(Looper.getMainLooper()).idle();
        gameCircle.submitScore("goals", 12);
        gameCircle.submitScore("goals", 7);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("Starting game circle service!", "Amazon Games Client is in service!", "Score submitted! : 12",
                "Score submitted! : 7"), logged());
    }

    /**
     * An interstitial whose load fails is not shown.
     */
    @Test
    public void interstitialAdThatFailsToLoadIsNotShown() {
        AndroidAmazonAdNetwork adNetwork = new AndroidAmazonAdNetwork(new AndroidLogger(), build);
        adNetwork.initialize(activity, "app-key");
        adNetwork.initializeInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        // Called after the failed load; the expected list has no line for it, so showing logs
        // nothing.
        adNetwork.showInterstitialAd();
        assertEquals(Arrays.asList("Amazon Ad Network initialized!", "Interstitial Amazon Ad loading failed : NO_FILL : No ad to show."),
                logged());
    }

    /** What the project's code logged, without the logger's prefix. */
    private static List<String> logged() {
        List<String> logged = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PeakMobile")) {
            // Keeps the text after the first " - ", e.g. "X - Score submitted! : 12" gives "Score
            // submitted! : 12"; a message without the separator has indexOf -1 and just loses its
            // first two characters.
            logged.add(item.msg.substring(item.msg.indexOf(" - ") + 3));
        }
        return logged;
    }
}
