package net.renroria.mobile.goalgame.android;

import static org.junit.Assert.assertEquals;

import net.renroria.mobile.goal.core.ui.view.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Opens the popups that no job test reaches (the stores here never answer paid, and no minimum version is set), each
 * through the code that shows it in the game, and fails on a missing file, atlas region, font or actor.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void popupsNoJobReachesOpenWithNothingMissing() {
        // A first run: the splash, then the tutorial match.
        GameDriver driver = GameDriver.start();
        GameScreen screen = driver.screen(GameScreen.class);
        show(driver, "popup/ForceUpdatePopup.xml", screen::displayForceUpdatePopup);
        show(driver, "popup/LivesAddedPopup.xml", () -> screen.displayLivesAddedPopup("10"));
        show(driver, "popup/GoldenBonusPopup.xml", () -> screen.displayGoldenBonusPopup(false));
        show(driver, "popup/TakeYourTimePopup.xml", screen::onLastSecondBuySuccess);
    }

    private static void show(GameDriver driver, String popup, Runnable display) {
        driver.onGame(display);
        driver.device.frames(2);
        assertEquals(popup, driver.popups().getActivePopup().getFilename());
        driver.onGame(() -> driver.popups().hideAllSuddenly());
    }
}
