/*
 * Checks how earned achievements turn into boosters and how a round's booster list is drawn from
 * them. setUp builds one real ProgressManager and one SocialMessenger over the game's secure
 * preferences, with default achievements unlocked. Each start() builds a fresh BoosterManager over
 * those same objects, so a later start reads what an earlier one stored. Each unlock is made on
 * both the ProgressManager and the BoosterManager, in that order.
 */
package net.renroria.mobile.goal.core.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.renroria.mobile.android.common.util.AndroidSecurePreferences;
import net.renroria.mobile.android.connectivity.DesktopConnectivityManager;
import net.renroria.mobile.android.log.DesktopLogger;
import net.renroria.mobile.goal.core.SocialConstants;
import net.renroria.mobile.goal.core.progress.ProgressManager;
import net.renroria.mobile.goal.core.social.SocialConnectorInterface;
import net.renroria.mobile.goal.core.social.SocialMessenger;
import net.renroria.mobile.goalgame.android.GameDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Boosters are earned through the achievements SocialConstants names for them, as
 * AchievementManager grants them, and a round draws from the earned ones.
 */
@RunWith(RobolectricTestRunner.class)
public class BoosterManagerTest {

    private static final List<String> EARNED_IN_LEAGUE_1 = Arrays.asList(SocialConstants.ONIKINCI_ADAM_ACHIEVEMENT,
            SocialConstants.GOSTERE_GOSTERE_ACHIEVEMENT, SocialConstants.AYAKKABILI_ATIS_ACHIEVEMENT,
            SocialConstants.KUCUK_TOP_ACHIEVEMENT, SocialConstants.IKI_KAT_ACHIEVEMENT);

    private AndroidSecurePreferences preferences;
    private ProgressManager progressManager;
    private SocialMessenger socialMessenger;
    /**
     * Filled by the listener of every manager start() builds; JUnit makes a new test instance per
     * test, so it starts empty in each test.
     */
    private List<String> acquired = new ArrayList<String>();

    @Before
    public void setUp() {
        // The same store is handed to ProgressManager, SocialMessenger and every BoosterManager,
        // so state written by one start is visible to the next.
        preferences = GameDriver.securePreferences();
        // Must run before initialize, which is given the achievement and leaderboard lists that
        // SocialConstants holds.
        SocialConstants.load();
        progressManager = new ProgressManager(preferences);
        progressManager.initialize(SocialConstants.STANDART_ACHIEVEMENTS, SocialConstants.INCREMENTAL_ACHIEVEMENTS, SocialConstants.LEADERBOARDS);
        // As on a first run, before the tutorial match.
        progressManager.unlockDefaultAchievements();
        // No request reaches the game server here, so its connector does nothing.
        SocialConnectorInterface connector = (SocialConnectorInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{SocialConnectorInterface.class}, (proxy, method, args) -> null);
        // The messenger is set up here once, so every manager built by start() shares it.
        socialMessenger = new SocialMessenger(connector, new Bus(ThreadEnforcer.ANY), new DesktopLogger(), preferences, null);
        socialMessenger.init();
    }

    private BoosterManager start() {
        BoosterManager boosterManager = new BoosterManager(preferences, new DesktopConnectivityManager(), socialMessenger, progressManager);
        // Records each newly acquired booster's achievement id, so tests can check which boosters
        // were reported and in what order.
        boosterManager.setListener(new BoosterManager.BoosterManagerListener() {
            @Override
            public void onNewBoosterAcquired(String boosterAchievementID) {
                acquired.add(boosterAchievementID);
            }
        });
        // The boosters only keep the game until a game screen initializes them.
        boosterManager.initialize(null);
        return boosterManager;
    }

    /**
     * Reduces boosters to their type codes so whole lists, in order, can be compared with
     * assertEquals.
     */
    private static List<Integer> types(List<Booster> boosters) {
        List<Integer> types = new ArrayList<Integer>();
        for (Booster booster : boosters) {
            types.add(booster.getType());
        }
        return types;
    }

    @Test
    public void achievementsUnlockTheirBoostersAndTheyStayEarned() {
        BoosterManager boosterManager = start();
        // Right after the default unlocks, the fire ball is the only active booster.
        assertEquals(Arrays.asList(Booster.TYPE_FIREBALL), types(boosterManager.getActiveBoosters()));

        for (String id : EARNED_IN_LEAGUE_1) {
            // The achievement is unlocked in progress first, then the booster is added for the
            // same id.
            progressManager.unlockAchievement(id);
            boosterManager.addNewBooster(id);
        }
        assertEquals(EARNED_IN_LEAGUE_1, acquired);
        assertEquals(Arrays.asList(Booster.TYPE_FIREBALL, Booster.TYPE_FANS, Booster.TYPE_BULLS_EYE, Booster.TYPE_SHOE,
                Booster.TYPE_SMALL_BALL, Booster.TYPE_2X), types(boosterManager.getActiveBoosters()));
        assertTrue(boosterManager.isBoosterTutorialRequired());
        // The last booster added, from IKI_KAT, is the one reported as last activated.
        assertEquals(Booster.TYPE_2X, boosterManager.getLastActivatedBooster().getType());

        // A second manager over the same preferences sees all six boosters and the same last
        // activated one.
        BoosterManager restarted = start();
        assertEquals(6, restarted.getActiveBoosters().size());
        assertEquals(Booster.TYPE_2X, restarted.getLastActivatedBooster().getType());
        // Marks the tutorial as shown; the third start below must read that back as not required.
        restarted.boosterTutorialShown();
        assertFalse(start().isBoosterTutorialRequired());
    }

    @Test
    public void aRoundDropsUsedBoostersAndOfflineOnesAreSyncedLater() {
        BoosterManager boosterManager = start();
        // Earns the shoe and the small ball, so fire ball, shoe and small ball are active, three
        // in all.
        progressManager.unlockAchievement(SocialConstants.AYAKKABILI_ATIS_ACHIEVEMENT);
        boosterManager.addNewBooster(SocialConstants.AYAKKABILI_ATIS_ACHIEVEMENT);
        progressManager.unlockAchievement(SocialConstants.KUCUK_TOP_ACHIEVEMENT);
        boosterManager.addNewBooster(SocialConstants.KUCUK_TOP_ACHIEVEMENT);

        // Builds the round's enabled list from the active boosters; disabling the fire ball then
        // removes it only from that list.
        boosterManager.fillEnabledBoosterList();
        boosterManager.disableBooster(SocialConstants.ATES_TOPU_ACHIEVEMENT);
        assertEquals(Arrays.asList(Booster.TYPE_SHOE, Booster.TYPE_SMALL_BALL), types(boosterManager.getEnabledBoosters()));
        // Disabling for a round leaves the earned boosters untouched.
        assertEquals(3, boosterManager.getActiveBoosters().size());

        // Without a game server user both were kept for a later sync; the server knew the shoe.
        assertTrue(boosterManager.hasOfflineProgress());
        // Given the ids the server already has, sync returns the offline ones it lacks: the small
        // ball only, which clears the offline progress.
        List<String> toSave = boosterManager.syncBoosters(Arrays.asList(SocialConstants.AYAKKABILI_ATIS_ACHIEVEMENT));
        assertEquals(Arrays.asList(SocialConstants.KUCUK_TOP_ACHIEVEMENT), toSave);
        assertFalse(boosterManager.hasOfflineProgress());
    }
}
