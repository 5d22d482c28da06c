package net.renroria.mobile.goalgame.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.ui.view.GameScreen;
import net.renroria.mobile.goal.core.ui.view.MenuScreen;
import net.renroria.mobile.goal.core.ui.view.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Device;

@RunWith(RobolectricTestRunner.class)
public class GoalGameActivityTest {

    @Test
    public void firstRunGoesFromTheSplashIntoTheTutorialMatch() {
        Device device = Device.start(GoalGameActivity.class);
        device.frames(1);
        GoalGame game = (GoalGame) device.activity().getApplicationListener();
        assertTrue(game.getScreen() instanceof SplashScreen);
        device.until(() -> game.getScreen() instanceof GameScreen, 60000);
    }

    @Test
    public void laterRunGoesFromTheSplashToTheMenu() {
        GameDriver.tutorialPlayed();
        GameDriver driver = GameDriver.start();
        assertTrue(driver.game.getScreen() instanceof SplashScreen);
        driver.screen(MenuScreen.class);
        assertTrue(driver.game.getAssets().getAssetMAnager().isLoaded("Common.atlas"));
        assertEquals("Player", ((Label) driver.find("playerName")).getText().toString());
    }
}
