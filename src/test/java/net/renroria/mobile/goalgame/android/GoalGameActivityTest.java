package net.renroria.mobile.goalgame.android;

import static org.junit.Assert.assertTrue;

import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.ui.view.GameScreen;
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
}
