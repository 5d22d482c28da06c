package net.renroria.mobile.goalgame.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.renroria.mobile.goal.core.ui.view.HelpScreen;
import net.renroria.mobile.goal.core.ui.view.MenuScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.social.SocialServer;

/** G20: the rating popup, the store page and the 5 lives given for rating. */
@RunWith(RobolectricTestRunner.class)
public class RatingJobsTest {

    @After
    public void resetServer() {
        SocialServer.reset();
    }

    @Test
    public void ratingOpensTheStorePageAndGivesFiveLives() {
        // A Facebook player whose progress on the server has four goalkeepers of the first league played.
        SocialServer.reset();
        SocialServer server = SocialServer.get();
        server.facebookTokenCached = true;
        SocialServer.User me = server.addUser("RaterPeakId");
        me.facebookId = "100001";
        me.lifeCount = 5;
        for (String leaderboard : new String[]{"1843", "1844", "1845", "1846"}) {
            me.score(leaderboard).score = 1000;
            me.score(leaderboard).star = 1;
        }
        GameDriver d = GameDriver.startOnMenu();
        d.until(() -> d.game.getPlayerLevel() >= 4);

        // The menu asks for a rating when it shows again.
        d.tap("helpButton");
        d.screen(HelpScreen.class);
        d.tap("back_button");
        d.screen(MenuScreen.class);
        int lives = d.game.getLifeManager().getLifeCount();
        d.tap(d.settled("okButton"));
        Intent store = shadowOf(d.device.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=net.renroria.mobile.goalgame.android", store.getDataString());
        d.until(() -> d.game.getLifeManager().getLifeCount() == lives + 5);
    }
}
