package net.renroria.mobile.goalgame.android;

import static org.junit.Assert.assertTrue;

import net.renroria.mobile.goal.core.GoalGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.social.SocialServer;

/** G22: what the game reports to Kontagent, AdX and Crashlytics, and its session log file. */
@RunWith(RobolectricTestRunner.class)
public class TrackingJobsTest {

    @After
    public void resetClock() {
        GoalGame.setTimeScale(1);
        SocialServer.reset();
    }

    @Test
    public void firstRunIsTrackedAndLogged() {
        // Signed in to Facebook, the player gets his id from the game server.
        SocialServer.reset();
        SocialServer.get().facebookTokenCached = true;
        GameDriver first = GameDriver.startOnMenu();
        first.until(first.game.getSocialMessenger()::hasPeakUser);
        String peakId = first.game.getSocialMessenger().getPeakId();
        first.device.finish();

        // The server no longer knows him, so the next start's sync fails.
        SocialServer.reset();
        GameDriver d = GameDriver.startOnMenu();
        d.until(() -> logged("Crashlytics", "PeakUser not found: " + peakId));
        assertTrue(logged("Kontagent", "startSession mode=production firstRun=true"));
        assertTrue(logged("Kontagent", "customEvent userInit"));
        assertTrue(logged("Kontagent", "customEvent LoadEnd"));
        assertTrue(logged("AdXConnect", "install reported"));

        // Six goals against the first goalkeeper win a star, which opens the second; he is played for the first time.
        d.playFromMenu(0);
        d.playOut(6, 20, 20);
        d.tap(d.settled("nextButton"));
        d.until(() -> logged("AdXConnect", "event FirstTimeLevel2Start"));
        d.until(() -> logged("Kontagent", "customEvent LevelStart"));

        // The session's log file on the device's storage holds the way through the screens.
        d.until(() -> d.game.getSessionLogger().getFileContents().get(0).contains("onScreenShow GameScreen"));
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            String line = item.msg + (item.throwable == null ? "" : " " + item.throwable + " " + item.throwable.getCause());
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
