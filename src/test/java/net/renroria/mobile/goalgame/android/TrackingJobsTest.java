package net.renroria.mobile.goalgame.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import net.renroria.mobile.android.common.util.AndroidSecurePreferences;
import net.renroria.mobile.android.log.AndroidLogger;
import net.renroria.mobile.goal.core.SocialConstants;
import net.renroria.mobile.goal.core.ui.view.GameScreen;
import net.renroria.mobile.goal.core.ui.view.LeaderboardScreen;
import net.renroria.mobile.goal.core.ui.view.LeagueScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.social.SocialServer;

/** G22: what the game reports to Kontagent, AdX and Crashlytics, and its session log file. */
@RunWith(RobolectricTestRunner.class)
public class TrackingJobsTest {

    @Test
    public void firstRunIsTrackedAndLogged() {
        // The player was given a server id the game server no longer knows, so its sync fails.
        SocialServer.reset();
        AndroidSecurePreferences preferences = new AndroidSecurePreferences(new AndroidLogger());
        preferences.initialize(Robolectric.buildActivity(Activity.class).get(), "goalgame_secure");
        preferences.putString("PEAK_ID", "LostPeakId");
        GameDriver d = GameDriver.startOnMenu();
        d.until(() -> logged("Crashlytics", "PeakUser not found: LostPeakId"));
        assertTrue(logged("Kontagent", "startSession mode=production firstRun=true"));
        assertTrue(logged("Kontagent", "customEvent userInit"));
        assertTrue(logged("Kontagent", "customEvent LoadEnd"));
        assertTrue(logged("AdXConnect", "install reported"));

        // The second goalkeeper of the first league, once open, is played for the first time.
        d.onGame(() -> d.game.getProgressManager().unlockAchievement(SocialConstants.getNextGoalKeeperAchievementdId("1843")));
        Group leagues = (Group) ((ScrollPane) ((Group) d.find("leagueButtonsContainer")).getChildren().first()).getActor();
        d.tap(leagues.getChildren().first());
        d.screen(LeagueScreen.class);
        d.tap(((Group) d.find("1")).findActor("unlockedGroup"));
        d.screen(LeaderboardScreen.class);
        d.tap("playButton");
        d.screen(GameScreen.class);
        d.until(() -> logged("AdXConnect", "event FirstTimeLevel2Start"));
        assertTrue(logged("Kontagent", "customEvent LevelStart"));

        // The session log file on the device's storage holds the way through the screens.
        FileHandle session = Gdx.files.external("goalgame").list("log")[0];
        d.until(() -> session.readString().contains("onScreenShow GameScreen"));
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
