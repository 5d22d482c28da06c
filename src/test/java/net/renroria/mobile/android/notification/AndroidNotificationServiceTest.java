/*
 * Robolectric test: the service posts a notification through the application's NotificationManager
 * and stores the payload map in its content intent. readNotificationPayload recovers the map from
 * that intent. cancelOnResume makes onResume clear the notification.
 */
package net.renroria.mobile.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.Collections;

import net.renroria.mobile.android.log.AndroidLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidNotificationServiceTest {

    @Test
    public void showsThePayloadAndCancelsOnResume() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationService service = new AndroidNotificationService(new AndroidLogger());
        service.setContext(context);
        NotificationDisplayInfo info = new NotificationDisplayInfo();
        info.setTitle("Goal");
        info.setMessage("A friend sent you a life");
        info.setCancelOnResume(true);

        service.displayNotification(info, Collections.singletonMap("lifeRequestArrived", "true"));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow manager lists the posted notifications; this one is the only one.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("A friend sent you a life", notification.extras.getString(Notification.EXTRA_TEXT));
        // The shadow of the PendingIntent gives back the Intent it wraps, which holds the payload.
        assertEquals("true", service.readNotificationPayload(shadowOf(notification.contentIntent).getSavedIntent()).get("lifeRequestArrived"));

        service.onResume();
        // Because cancelOnResume was set, onResume removes every notification this service posted.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
