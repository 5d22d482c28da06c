/*
 * Drives both developer editors from the menu of a debuggable build. The gesture editor gets a
 * drawn zigzag stroke, which is added and saved to external storage. The goalkeeper editor then
 * gets one more safe circle, a narrower width, one more goal for one star, and is saved to an
 * external JSON file. Finally its mail action is checked for the intent it starts.
 */
package net.renroria.mobile.goalgame.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import net.renroria.mobile.goal.core.ui.view.EditGestureScreen;
import net.renroria.mobile.goal.core.ui.view.EditGoalKeeperScreen;
import net.renroria.mobile.goal.core.ui.view.MenuScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** G23: the developer editors a debuggable build shows on the menu. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {

    /** A debug build installed on the phone. */
    @After
    public void releaseBuild() {
        // Cleared after each test, so later tests in the same JVM start without the debuggable
        // flag.
        System.clearProperty("standin.debuggable");
    }

    @Test
    public void editorsSaveADrawnGestureAndAGoalkeepersSafeZonesAndStars() {
        // Set before the game starts, so the menu is built as a debuggable build.
        System.setProperty("standin.debuggable", "true");
        GameDriver driver = GameDriver.startOnMenu();
        driver.tap("editGestureScreen");
        driver.screen(EditGestureScreen.class);
        Actor pad = driver.find("drawingWidget");
        // Ten points as x,y pairs.
        float[] stroke = new float[20];
        for (int i = 0; i < 10; i++) {
            // x runs 0.2 to 0.8 and y 0.8 down to 0.2 of the pad, with 0.01 added on odd points; i
            // = 9 gives (0.8, 0.21).
            Vector2 point = screenPoint(driver, pad, 0.2f + 0.6f * i / 9, 0.8f - 0.6f * i / 9 + 0.01f * (i % 2));
            stroke[2 * i] = point.x;
            stroke[2 * i + 1] = point.y;
        }
        driver.swipe(stroke);
        driver.tap("addToGestures");
        driver.tap("saveGestures");
        // Saving writes the bundled gestures plus the new one, so external storage holds one file
        // more than internal.
        assertEquals(Gdx.files.internal("gestures").list().length + 1, Gdx.files.external("gestures").list().length);
        driver.tap("back");

        driver.screen(MenuScreen.class);
        driver.tap("editGoalKeepers");
        driver.screen(EditGoalKeeperScreen.class);
        // The keeper's file name; the save below writes a file of that name to external storage.
        String keeper = driver.text("keeperIndex");
        assertTrue(keeper.endsWith("_GK.json"));
        int circles = Integer.parseInt(driver.text("totalCircleCount"));
        driver.tap("increaseCircle");
        assertEquals("" + (circles + 1), driver.text("totalCircleCount"));
        Actor width = driver.find("sliderW");
        Vector2 from = screenPoint(driver, width, 0.9f, 0.5f);
        Vector2 to = screenPoint(driver, width, 0.5f, 0.5f);
        // Drags the width slider from 0.9 to 0.5 of its length through the midpoint; the saved
        // file must then hold widthRatio 0.4.
        driver.swipe(from.x, from.y, (from.x + to.x) / 2, to.y, to.x, to.y);
        driver.tap("starOneInc");
        // The label shows a heading line and then the new count, which the settings model must
        // also hold.
        assertEquals("Goal for 1 stars\n7", driver.text("starOneScore"));
        assertEquals(7, driver.game.getSettingsModel().getGoalCountForOneStar());

        driver.tap("save");
        FileHandle saved = Gdx.files.external(keeper);
        assertTrue(saved.readString().contains("\"safeCircleCount\":" + (circles + 1)));
        assertTrue(saved.readString().contains("\"widthRatio\":0.4"));
        driver.tap("sendMail");
        // The started activity wraps the mail intent as EXTRA_INTENT, so it is unwrapped before
        // its extras are read.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("goalmodels@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The attachment must be the file just saved.
        assertEquals(Uri.fromFile(saved.file()), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        driver.tap("back");
        driver.screen(MenuScreen.class);
    }

    /** The screen point at the given fractions of the actor's width and height. */
    private static Vector2 screenPoint(GameDriver driver, Actor actor, float x, float y) {
        // Converts local to stage to screen coordinates; libGDX screen coordinates have y growing
        // downward, as the device's touches expect.
        return driver.stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() * x, actor.getHeight() * y)));
    }
}
