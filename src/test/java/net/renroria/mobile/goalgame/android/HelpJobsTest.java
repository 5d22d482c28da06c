/*
 * Opens help from the menu and steps forward through its pages, waiting on each title. Past the
 * last page, the title container hides and a yes/no popup appears; answering no closes it and
 * leaves the feedback mail field in place.
 */
package net.renroria.mobile.goalgame.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.renroria.mobile.goal.core.ui.view.HelpScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G16: the help screen opened from the menu. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {

    @Test
    public void helpPagesLeadThroughTheStarTutorialToTheFeedbackPopup() {
        GameDriver driver = GameDriver.startOnMenu();
        driver.tap("helpButton");
        driver.screen(HelpScreen.class);
        Label title = (Label) driver.find("title");
        for (String page : new String[]{"Curve it", "Boosters", "Stars"}) {
            driver.tap("forward_button");
            // The title's text can change before it has faded in, so the wait also needs full
            // alpha before the next tap.
            driver.until(() -> title.getText().toString().equals(page) && title.getColor().a == 1);
        }
        Label description = (Label) driver.find("description");
        driver.until(() -> description.getText().toString().startsWith("Score 6, 12 or 18 goals"));
        assertTrue(driver.isShown("star_tutorial_bg"));

        driver.tap("forward_button");
        // The test waits for the title container to hide before tapping no.
        driver.until(() -> !driver.isShown("titleContainer"));
        driver.tap("noButton");
        driver.settled("feedBackMailField");
        assertFalse(driver.isShown("yesNoPopup"));
    }
}
