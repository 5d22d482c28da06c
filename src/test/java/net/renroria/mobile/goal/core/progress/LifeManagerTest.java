package net.renroria.mobile.goal.core.progress;

import static org.junit.Assert.assertEquals;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.lang.reflect.Proxy;

import net.renroria.mobile.android.common.util.DesktopPreferences;
import net.renroria.mobile.android.connectivity.DesktopConnectivityManager;
import net.renroria.mobile.android.log.DesktopLogger;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.goal.core.social.SocialConnectorInterface;
import net.renroria.mobile.goal.core.social.SocialMessenger;

import org.junit.Before;
import org.junit.Test;

/**
 * Free lives come back one per 5 minutes up to 5, both for time spent away and while playing.
 */
public class LifeManagerTest {

    private static final long FIVE_MINUTES_MS = 5 * 60 * 1000;

    private DesktopPreferences preferences;
    private int addedLives;

    @Before
    public void setUp() {
        preferences = new DesktopPreferences(new DesktopLogger());
        preferences.initialize();
    }

    private LifeManager start(int storedLives, long awayMs) {
        preferences.putString("LIFE_COUNT", "" + storedLives);
        preferences.putString(LifeManager.WAITING_FOR_TIME, "" + (System.currentTimeMillis() - awayMs));
        Logger log = new DesktopLogger();
        // No request reaches the game server here, so its connector does nothing.
        SocialConnectorInterface connector = (SocialConnectorInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{SocialConnectorInterface.class}, (proxy, method, args) -> null);
        SocialMessenger socialMessenger = new SocialMessenger(connector, new Bus(ThreadEnforcer.ANY), log, preferences, null);
        LifeManager lifeManager = new LifeManager(preferences, new DesktopConnectivityManager(), log, new SyncManager(socialMessenger, log));
        lifeManager.setListener(new LifeManager.LifeManagerListener() {
            @Override
            public void incremenetLifeCount() {
                addedLives++;
            }

            @Override
            public void decrementLifeCount() {
            }

            @Override
            public void saveLifeInfo(int lifeCount, boolean hasGoldenBoot) {
            }
        });
        lifeManager.initialize(socialMessenger);
        return lifeManager;
    }

    @Test
    public void timeAwayRefillsOneLifePerSlotUpToTheCap() {
        // 12 minutes: two lives, and 2 of the next 5 minutes already passed.
        LifeManager lifeManager = start(2, 12 * 60 * 1000);
        assertEquals(4, lifeManager.getLifeCount());
        assertEquals(2, addedLives);
        assertEquals(180, lifeManager.getRemainingLifeAddTimeAsSeconds(), 1);

        LifeManager afterAnHour = start(1, 12 * FIVE_MINUTES_MS);
        assertEquals(5, afterAnHour.getLifeCount());
    }

    @Test
    public void playingRefillsAConsumedLifeAndStopsAtTheCap() {
        LifeManager lifeManager = start(5, 0);
        lifeManager.consumeLife();
        assertEquals(4, lifeManager.getLifeCount());

        lifeManager.update(299);
        assertEquals(4, lifeManager.getLifeCount());
        lifeManager.update(2);
        assertEquals(5, lifeManager.getLifeCount());
        lifeManager.update(1000);
        assertEquals(5, lifeManager.getLifeCount());

        // Bought lives go past the cap and are not taken back.
        lifeManager.addLifes(10, false);
        lifeManager.update(1000);
        assertEquals(15, lifeManager.getLifeCount());
    }
}
