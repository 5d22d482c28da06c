/*
 * Starts the game under Robolectric through GameDriver and checks what follows the splash screen.
 * A first start goes into a match, and a later start goes to the menu showing what the previous
 * run stored. The second test finishes its first activity before starting a new one, so the new
 * run reads what the earlier one saved.
 */
package net.renroria.mobile.goalgame.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.renroria.mobile.goal.core.ui.view.GameScreen;
import net.renroria.mobile.goal.core.ui.view.MenuScreen;
import net.renroria.mobile.goal.core.ui.view.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoalGameActivityTest {

    @Test
    public void firstRunGoesFromTheSplashIntoTheTutorialMatch() {
        GameDriver driver = GameDriver.start();
        assertTrue(driver.game.getScreen() instanceof SplashScreen);
        driver.screen(GameScreen.class);
    }

    @Test
    public void laterRunGoesFromTheSplashToTheMenuWithWhatTheLastRunLeft() {
        GameDriver last = GameDriver.startOnMenu();
        assertEquals("+5", last.text("remainingLifeTime"));
        // Playing one match uses a life, which is why the next start expects "+4" where this one
        // showed "+5".
        last.playFromMenu(0);
        last.device.finish();

        GameDriver driver = GameDriver.start();
        assertTrue(driver.game.getScreen() instanceof SplashScreen);
        driver.screen(MenuScreen.class);
        // The later run reaches the menu with the common atlas already loaded.
        assertTrue(driver.game.getAssets().getAssetMAnager().isLoaded("Common.atlas"));
        assertEquals("Player", ((Label) driver.find("playerName")).getText().toString());
        assertEquals("+4", driver.text("remainingLifeTime"));
    }
}
