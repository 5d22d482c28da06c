/*
 * Drives the game from its menu through the settings panel. Each of the two page buttons must
 * start a VIEW activity on a fixed web address. The feedback form must then post its two fields to
 * a local HTTP receiver and report success. The receiver's address is handed to the game through
 * the feedback.url system property.
 */
package net.renroria.mobile.goalgame.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.renroria.mobile.android.LocalHttpPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G2: the settings panel's Facebook page and Twitter page links and its feedback popup. */
@RunWith(RobolectricTestRunner.class)
public class MenuLinksJobsTest {

    @After
    public void clearFeedbackUrl() {
        // Cleared after every test, even a failed one, so a later test in the same JVM never sees
        // this test's receiver address.
        System.clearProperty("feedback.url");
    }

    @Test
    public void settingsPanelOpensThePagesAndSendsFeedback() throws Exception {
        LocalHttpPeer receiver = new LocalHttpPeer();
        // Set before GameDriver.startOnMenu, so the game already has the receiver's address when
        // it starts. The path given here is what the request line is checked against below.
        System.setProperty("feedback.url", receiver.url("/bug_report.php"));
        try {
            GameDriver driver = GameDriver.startOnMenu();
            driver.tap("settingsButton");
            driver.tap(driver.settled("facebookButton"));
            // Robolectric records started activities instead of launching them.
            // getNextStartedActivity takes the oldest recorded one, so each link is read right
            // after its own tap.
            Intent page = shadowOf(driver.device.activity()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("https://www.facebook.com/1414986838755887", page.getDataString());
            driver.tap("twitterButton");
            assertEquals("https://twitter.com/thegoalgame", shadowOf(driver.device.activity()).getNextStartedActivity().getDataString());

            driver.tap("feedbackButton");
            driver.tap(driver.settled("feedBackMailField"));
            driver.type("player@mail.example");
            driver.tap("feedBackTextField");
            driver.type("The keepers are too good");
            driver.tap("sendButton");
            String request = receiver.nextRequest();
            assertTrue(request, request.startsWith("POST /bug_report.php "));
            // The body is form-encoded, so spaces become '+' and '@' becomes %40. The '&' on both
            // sides shows that usermsg and then email sit between other fields, in that order.
            assertTrue(request, request.contains("&usermsg=The+keepers+are+too+good&email=player%40mail.example&"));
            Label message = (Label) driver.find("descLabel");
            // Polls instead of asserting once, because the label may change some frames after the
            // request has been read.
            driver.until(() -> message.getText().toString().equals("Your message has been sent."));
        } finally {
            // In finally, so the receiver is stopped even when an assertion fails.
            receiver.stop();
        }
    }
}
