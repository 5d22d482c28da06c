package net.renroria.mobile.goalgame.android;

import static net.renroria.mobile.goalgame.android.GameDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Group;

import net.renroria.mobile.android.common.util.AndroidSecurePreferences;
import net.renroria.mobile.goal.core.animation.base.SpineAnimation;
import net.renroria.mobile.goal.core.ui.view.AskForFriendsScreen;
import net.renroria.mobile.goal.core.ui.view.GameScreen;
import net.renroria.mobile.goal.core.ui.view.HelpScreen;
import net.renroria.mobile.goal.core.ui.view.InboxScreen;
import net.renroria.mobile.goal.core.ui.view.LeaderboardScreen;
import net.renroria.mobile.goal.core.ui.view.LeagueScreen;
import net.renroria.mobile.goal.core.ui.view.MenuScreen;
import net.renroria.mobile.goal.core.ui.widget.SpineAnimationsWidget;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.social.SocialServer;

/** Jobs of the menu, the league, the lives and the back key (G2, G3, G7, G24), played from GoalGameActivity. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    @After
    public void resetServer() {
        SocialServer.reset();
    }

    @Test
    public void menuShowsLeaguesLivesSoundHelpAndInboxCount() throws Exception {
        SocialServer.reset();
        SocialServer server = SocialServer.get();
        server.facebookTokenCached = true;
        server.inbox.add(new JSONObject().put("from", "100002").put("to", "100001").put("type", "REQUEST").put("time", 1700000000000L));
        server.inbox.add(new JSONObject().put("from", "100003").put("to", "100001").put("type", "LIFE").put("time", 1700000001000L));
        GameDriver d = GameDriver.startOnMenu();

        // The first league is open; the second shows the stars it needs, and a tap offers the golden boot.
        assertFalse(d.leagueButton(0).findActor("lockGroup").isVisible());
        assertEquals("24", text(d.leagueButton(1).findActor("lockLevel")));
        d.tap(d.leagueButton(1));
        assertEquals("You need 24 stars", text(((Group) d.settled("buyGoldenBootPopup")).findActor("title")));
        assertTrue(d.game.getScreen() instanceof MenuScreen);
        d.tap("closeButton");
        d.gone("buyGoldenBootPopup");

        // The ten lives of a new player: five hearts and the rest beside them.
        assertTrue(d.isShown("life_5"));
        assertEquals("+5", d.text("remainingLifeTime"));

        // The settings panel slides in; sound off stops the lobby music.
        Music lobbyMusic = d.game.getAssets().getAssetMAnager().get("audio/sound/bring_it.mp3", Music.class);
        assertTrue(lobbyMusic.isPlaying());
        d.tap("settingsButton");
        d.until(() -> d.find("settingsPanel").getX() == 0 && d.find("settingsPanel").getActions().size == 0);
        d.tap("soundButton");
        assertFalse(lobbyMusic.isPlaying());
        d.tap("settingsBack");
        d.until(() -> d.find("settingsPanel").getX() < 0 && d.find("settingsPanel").getActions().size == 0);

        // Help opens over the menu and closes back to it, which then shows the two inbox messages.
        d.tap("helpButton");
        d.screen(HelpScreen.class);
        d.tap("back_button");
        d.screen(MenuScreen.class);
        assertEquals("2", d.text("messageCount"));
    }

    @Test
    public void leagueShowsTwelveGoalkeepersAndChoosingOneCostsALife() {
        // Two stars against the first goalkeeper and one life left, on the game server.
        GameDriver d = GameDriver.startSynced(1, keeper -> keeper == 1 ? 2 : 0, 1);
        d.tap(d.leagueButton(0));
        d.screen(LeagueScreen.class);

        Group first = ((Group) d.find("0")).findActor("unlockedGroup");
        assertEquals("1.393", text(first.findActor("highScoreLabel")));
        assertTrue(first.findActor("star2").isVisible());
        assertFalse(first.findActor("star3").isVisible());
        // His stars opened the second goalkeeper; the rest are locked.
        assertFalse(((Group) d.find("1")).findActor("lockedGroup").isVisible());
        for (int i = 2; i < 12; i++) {
            assertTrue(((Group) d.find(i + "")).findActor("lockedGroup").isVisible());
        }
        assertEquals("2/36", d.text("starCountLabel"));
        SpineAnimation idle = ((SpineAnimationsWidget) d.find("spineAnimationsWidget")).getSpineAnimationList().get(0);
        assertEquals("duragan", idle.getAnimation().getName());
        d.until(() -> idle.getAnimationTime() > 0);

        // The last life plays a match; back in the league with none left, the no-more-lives popup offers ask and buy.
        d.tap(first);
        d.screen(LeaderboardScreen.class);
        d.tap("playButton");
        d.screen(GameScreen.class);
        assertEquals(0, d.game.getLifeManager().getLifeCount());
        d.back();
        d.tap(d.settled("pauseExitButton"));
        d.screen(LeagueScreen.class);
        d.tap(((Group) d.find("0")).findActor("unlockedGroup"));
        d.screen(LeaderboardScreen.class);
        d.tap("playButton");
        Group popup = (Group) d.settled("noMoreLivesPopup");
        assertTrue(popup.findActor("askButton").isVisible());
        assertTrue(popup.findActor("buyButton").isVisible());
        assertTrue(d.game.getScreen() instanceof LeaderboardScreen);
        d.tap(popup.findActor("askButton"));
        d.screen(AskForFriendsScreen.class);
    }

    @Test
    public void livesRefillOneEveryFiveMinutesAlsoWhilePaused() throws Exception {
        // Two lives, the refill clock started six minutes ago: one life came, one minute counts towards the next. A
        // friend has sent one.
        savedLives(2, System.currentTimeMillis() - 6 * 60000);
        SocialServer.get().facebookTokenCached = true;
        SocialServer.get().inbox.add(new JSONObject().put("from", "100003").put("to", "100001").put("type", "LIFE").put("time", 1700000001000L));
        GameDriver d = GameDriver.startOnMenu();
        d.find("life_3");
        assertFalse(d.isShown("life_4"));
        d.until(() -> !d.text("remainingLifeTime").isEmpty());
        String before = d.text("remainingLifeTime");
        assertTrue(before, seconds(before) > 120 && seconds(before) <= 240);

        // Four seconds away from the game count on the clock as soon as it is back.
        d.device.controller().pause();
        Thread.sleep(4000);
        d.device.controller().resume();
        d.until(() -> !d.text("remainingLifeTime").isEmpty() && !d.text("remainingLifeTime").equals(before));
        assertTrue(d.text("remainingLifeTime"), seconds(d.text("remainingLifeTime")) <= seconds(before) - 4);

        // The friend's life, accepted in the inbox, is one more.
        d.tap("inboxButton");
        d.screen(InboxScreen.class);
        d.tap("acceptButton");
        d.until(() -> d.game.getLifeManager().getLifeCount() == 4);
        d.back();
        d.screen(MenuScreen.class);
        assertTrue(d.isShown("life_4"));
    }

    @Test
    public void backClosesThePopupThenTheScreenThenAsksToExit() {
        GameDriver d = GameDriver.startOnMenu();
        d.tap(d.leagueButton(1));
        d.settled("buyGoldenBootPopup");
        d.back();
        d.gone("buyGoldenBootPopup");
        assertTrue(d.game.getScreen() instanceof MenuScreen);

        d.tap(d.leagueButton(0));
        d.screen(LeagueScreen.class);
        d.back();
        d.screen(MenuScreen.class);

        d.back();
        d.tap(d.settled("exitApplicationButton"));
        d.until(() -> d.device.activity().isFinishing());
    }

    /** The lives a player left with, as the game keeps them, and when their refill clock started. */
    private static void savedLives(int count, long refillStarted) {
        AndroidSecurePreferences preferences = GameDriver.securePreferences();
        preferences.putString("LIFE_COUNT", "" + count);
        preferences.putString("WAITING_FOR_TIME", "" + refillStarted);
    }

    private static int seconds(String minutesSeconds) {
        String[] parts = minutesSeconds.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
