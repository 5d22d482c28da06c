/*
 * Two GCM checks under Robolectric. The first registers through GcmAndroid and waits for the
 * listener, then registers again and expects the saved id at once. The second feeds
 * GcmBroadcastReceiver a RECEIVE intent and inspects the notification it posts and the intent
 * behind a tap.
 */
package net.renroria.mobile.android.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.renroria.mobile.android.buildinfo.AndroidBuild;
import net.renroria.mobile.android.common.util.AndroidPreferences;
import net.renroria.mobile.android.log.AndroidLogger;
import net.renroria.mobile.android.notification.NotificationHelper;
import net.renroria.mobile.goalgame.android.GoalGameActivity;
import net.renroria.mobile.goalgame.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {

    @Test
    public void registersInTheBackgroundThenReusesTheSavedId() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AndroidLogger logger = new AndroidLogger();
        AndroidPreferences preferences = new AndroidPreferences(logger);
        preferences.initialize(activity, "gcm");
        AndroidBuild build = new AndroidBuild();
        build.initialize(activity);
        GcmAndroid gcm = new GcmAndroid(logger, preferences, build);
        gcm.initialize(activity);
        // Registration reports through the listener, maybe off the test thread, so ids go into a
        // queue; onFailed feeds it too, so a failure shows up as a wrong id instead of a timeout.
        final BlockingQueue<String> ids = new LinkedBlockingQueue<String>();
        GcmRegistrationListener listener = new GcmRegistrationListener() {
            @Override
            public void onSuccess(String registrationId) {
                ids.add(registrationId);
            }

            @Override
            public void onFailed(Throwable ex) {
                ids.add("failed: " + ex);
            }
        };

        gcm.register("sender", listener);
        // Waits up to 10 seconds; null means neither callback came.
        String id = ids.poll(10, TimeUnit.SECONDS);
        assertNotNull(id);
        // The id given to the listener is the one getLocalRegistrationId reports afterwards.
        assertEquals(id, gcm.getLocalRegistrationId());

        gcm.register("sender", listener);
        // poll without a timeout: the second register must call back before returning, with the
        // same id as the first.
        assertEquals(id, ids.poll());
    }

    @Test
    public void pushShowsANotificationThatOpensTheGameWithItsPayload() {
        Context context = RuntimeEnvironment.getApplication();
        // The action pushes arrive with; the receiver reads its extras by its own key constants.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra(GcmBroadcastReceiver.NOTIF_TITLE, "Goal");
        push.putExtra(GcmBroadcastReceiver.NOTIF_MESSAGE, "Your lives are full");
        push.putExtra(GcmBroadcastReceiver.NOTIF_SOUND, "1");
        // A key the receiver has no constant for, to check that other extras reach the tap
        // payload.
        push.putExtra("leaderboardId", "week");

        new GcmBroadcastReceiver().onReceive(context, push);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Goal", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your lives are full", notification.extras.getString(Notification.EXTRA_TEXT));
        // With a sound extra set, the notification plays the app's raw notification resource,
        // addressed by an android.resource URI with its numeric id.
        assertEquals("android.resource://" + context.getPackageName() + "/" + R.raw.notification, notification.sound.toString());
        // Robolectric keeps the intent a PendingIntent wraps, so the tap target can be checked
        // without sending it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GoalGameActivity.class.getName(), tap.getComponent().getClassName());
        Map<String, String> payload = NotificationHelper.readNotificationPayload(tap);
        assertEquals("week", payload.get("leaderboardId"));
        // Besides the push's own extras, the payload carries a notification id key.
        assertTrue(payload.containsKey(NotificationHelper.ANDROID_NOTIFICATION_ID));
    }
}
