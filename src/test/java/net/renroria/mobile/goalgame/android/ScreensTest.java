package net.renroria.mobile.goalgame.android;

import static org.junit.Assert.assertEquals;

import net.renroria.mobile.goal.core.ui.view.GameScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.social.SocialServer;

/**
 * Opens the popups that no job test reaches, the force update as the server asks for it and three that need a paid
 * purchase through the code that shows them, and fails on a missing file, atlas region, font or actor.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @After
    public void resetServer() {
        SocialServer.reset();
    }

    @Test
    public void popupsNoJobReachesOpenWithNothingMissing() {
        // The server asks for a later version.
        SocialServer.get().configuration.put("min-version-ANDROID", "2.0");

        // A first run: the splash, then the tutorial match.
        GameDriver driver = GameDriver.start();
        GameScreen screen = driver.screen(GameScreen.class);
        show(driver, "popup/LivesAddedPopup.xml", () -> screen.displayLivesAddedPopup("10"));
        show(driver, "popup/GoldenBonusPopup.xml", () -> screen.displayGoldenBonusPopup(false));
        show(driver, "popup/TakeYourTimePopup.xml", screen::onLastSecondBuySuccess);
        driver.device.finish();

        // The next run's menu asks for the update.
        GameDriver next = GameDriver.startOnMenu();
        next.settled("forceUpdatePopup");
        assertEquals("popup/ForceUpdatePopup.xml", next.popups().getActivePopup().getFilename());
    }

    private static void show(GameDriver driver, String popup, Runnable display) {
        driver.onGame(display);
        driver.device.frames(2);
        assertEquals(popup, driver.popups().getActivePopup().getFilename());
        driver.onGame(() -> driver.popups().hideAllSuddenly());
    }
}
