package net.renroria.mobile.goalgame.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.ui.view.GameResultScreen;
import net.renroria.mobile.goal.core.ui.view.GameScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** G21: the Chartboost interstitial on the menu and the AdMob interstitial between goalkeepers; no ad ever fills. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {

    @After
    public void resetClock() {
        GoalGame.setTimeScale(1);
    }

    @Test
    public void unfilledAdsLeaveTheMenuAndTheNextGoalkeeperToPlay() {
        GameDriver d = GameDriver.startOnMenu();
        d.until(() -> logged("Goal", "Failed to load chartboost ad. Location : Default NO_AD_FOUND"));
        assertTrue(logged("Goal", "ChartboostInterface showInterstitial"));
        assertTrue(logged("InterstitialAd", "No fill for ad unit"));

        // The first goalkeeper's match: six goals win a star, which opens the next one; it follows from the result.
        GameScreen first = d.playFromMenu(0);
        d.playOut(6, 20, 20);
        d.screen(GameResultScreen.class);
        d.tap(d.settled("nextButton"));
        d.until(() -> d.game.getScreen() instanceof GameScreen && d.game.getScreen() != first);
        assertEquals("1844", d.game.getGoalGameModel().getCurrentLeaderboardId());
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
