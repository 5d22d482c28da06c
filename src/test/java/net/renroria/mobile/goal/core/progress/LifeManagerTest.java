/*
 * Checks the free-life refill clock. start() writes a stored life count and a refill start time of
 * now into the game's secure preferences, then builds and initializes a LifeManager whose listener
 * callbacks do nothing. The test then reads getLifeCount after feeding elapsed time through
 * update.
 */
package net.renroria.mobile.goal.core.progress;

import static org.junit.Assert.assertEquals;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.lang.reflect.Proxy;

import net.renroria.mobile.android.common.util.AndroidSecurePreferences;
import net.renroria.mobile.android.connectivity.DesktopConnectivityManager;
import net.renroria.mobile.android.log.DesktopLogger;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.goal.core.social.SocialConnectorInterface;
import net.renroria.mobile.goal.core.social.SocialMessenger;
import net.renroria.mobile.goalgame.android.GameDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Free lives come back one per 5 minutes up to 5 while playing.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeManagerTest {

    private AndroidSecurePreferences preferences;

    @Before
    public void setUp() {
        preferences = GameDriver.securePreferences();
    }

    private LifeManager start(int storedLives) {
        // Stored as a string under the key the manager reads at start.
        preferences.putString("LIFE_COUNT", "" + storedLives);
        // A start time of now makes the refill clock begin at the test's start, so only the time
        // given to update counts.
        preferences.putString(LifeManager.WAITING_FOR_TIME, "" + System.currentTimeMillis());
        Logger log = new DesktopLogger();
        // No request reaches the game server here, so its connector does nothing.
        SocialConnectorInterface connector = (SocialConnectorInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{SocialConnectorInterface.class}, (proxy, method, args) -> null);
        SocialMessenger socialMessenger = new SocialMessenger(connector, new Bus(ThreadEnforcer.ANY), log, preferences, null);
        LifeManager lifeManager = new LifeManager(preferences, new DesktopConnectivityManager(), log, new SyncManager(socialMessenger, log));
        // Empty callbacks, since the test checks only getLifeCount.
        lifeManager.setListener(new LifeManager.LifeManagerListener() {
            @Override
            public void incremenetLifeCount() {
            }

            @Override
            public void decrementLifeCount() {
            }

            @Override
            public void saveLifeInfo(int lifeCount, boolean hasGoldenBoot) {
            }
        });
        // Called only after both preference keys are written.
        lifeManager.initialize(socialMessenger);
        return lifeManager;
    }

    @Test
    public void playingRefillsAConsumedLifeAndStopsAtTheCap() {
        LifeManager lifeManager = start(5);
        lifeManager.consumeLife();
        assertEquals(4, lifeManager.getLifeCount());

        // 299 seconds is one short of the 5 minutes a life takes.
        lifeManager.update(299);
        assertEquals(4, lifeManager.getLifeCount());
        // 299 + 2 = 301 seconds passes 300, so one life comes back and reaches the cap of 5.
        lifeManager.update(2);
        assertEquals(5, lifeManager.getLifeCount());
        // At the cap, even a long update adds nothing.
        lifeManager.update(1000);
        assertEquals(5, lifeManager.getLifeCount());

        // Bought lives go past the cap and are not taken back.
        lifeManager.addLifes(10, false);
        lifeManager.update(1000);
        assertEquals(15, lifeManager.getLifeCount());
    }
}
