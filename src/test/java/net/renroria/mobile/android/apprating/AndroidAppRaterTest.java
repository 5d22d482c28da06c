/*
 * Runs AndroidAppRater end to end, with preferences, build info, a task executor and an HTTP
 * helper wired up, and a LocalHttpPeer taking the rating report. With 2 in the config, the first
 * incrementCounter shows no dialog and the second does. Pressing the positive button opens the
 * store page and sends a GET to the peer, and the listener reports success. A later increment
 * shows no dialog again.
 */
package net.renroria.mobile.android.apprating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.renroria.mobile.android.LocalHttpPeer;
import net.renroria.mobile.android.buildinfo.AndroidBuild;
import net.renroria.mobile.android.common.util.AndroidPreferences;
import net.renroria.mobile.android.common.util.TaskExecutor;
import net.renroria.mobile.android.log.AndroidLogger;
import net.renroria.mobile.android.net.HttpRequestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AndroidAppRaterTest {

    @Test
    public void asksAtTheThresholdAndReportsTheRating() throws Exception {
        LocalHttpPeer server = new LocalHttpPeer();
        // The peer answers with the rater's own SUCCESS constant, which the test expects to turn
        // into a success callback.
        server.answer("/rate", 200, AndroidAppRater.SUCCESS);
        Activity activity = Robolectric.setupActivity(Activity.class);
        AndroidLogger logger = new AndroidLogger();
        AndroidPreferences preferences = new AndroidPreferences(logger);
        preferences.initialize(activity, "rating");
        AndroidBuild build = new AndroidBuild();
        build.initialize(activity);
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper(logger, build);
        httpRequestHelper.initialize();
        AndroidAppRater rater = new AndroidAppRater(preferences, build, new TaskExecutor(logger), logger, httpRequestHelper);
        rater.initialize(activity);
        // A blocking queue lets the test wait up to 10 seconds for a callback that may arrive on
        // another thread.
        final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
        rater.setConfiguration(new AppRaterConfig("user1", 2, server.url("/rate"), new AppRatingListener() {
            @Override
            public void onAppRatingSuccess() {
                results.add("success");
            }

            @Override
            public void onAppRatingFailure() {
                results.add("failure");
            }
        }));

        rater.incrementCounter();
        rater.displayRatingDialogIfNecessary();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        rater.incrementCounter();
        rater.displayRatingDialogIfNecessary();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate this app", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click handling queued on the main looper, which starts the store activity and
        // the report.
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records started activities instead of launching them; the intent's data is
        // the market URI for this package.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("success", results.poll(10, TimeUnit.SECONDS));
        // The request line shows the report goes as a GET whose query begins with client_, not as
        // a body.
        assertTrue(server.nextRequest().startsWith("GET /rate?client_"));
        // Clears the recorded dialog, so the null check below passes only if no new dialog
        // appears.
        ShadowAlertDialog.reset();
        rater.incrementCounter();
        rater.displayRatingDialogIfNecessary();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        server.stop();
    }
}
