/*
 * Builds, posts, reads and cancels Android status-bar notifications. displayNotification reads the
 * icon, sound and target activity from the application's manifest meta-data, copies the payload
 * into an intent for that activity and wraps it in a PendingIntent. It then posts the notification
 * under a shared tag with a fresh id. Tapping the notification launches the activity, where
 * readNotificationPayload turns the intent extras back into a map if the marker extra is present.
 * cancelNotification removes a notification by the same tag and id.
 */
package net.renroria.mobile.android.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.renroria.mobile.android.gcm.GcmBroadcastReceiver;

public class NotificationHelper {
    /**
     * Marker extra whose presence makes readNotificationPayload accept an intent; the key is also
     * stored as its own value.
     */
    public static final String PEAK_NOTIFICATION_PAYLOAD = "PEAK_NOTIFICATION_PAYLOAD";
    /**
     * Extra holding the notification id as a decimal string, which the opened activity can read
     * back.
     */
    public static final String ANDROID_NOTIFICATION_ID = "ANDROID_NOTIFICATION_ID";

    /**
     * Serves as both the log tag and the notification tag; a cancel matches only when notify and
     * cancel pass the same tag.
     */
    private static final String TAG = GcmBroadcastReceiver.class.getSimpleName();
    /**
     * Android vibration pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
     */
    private static final long VIBRATION[] = new long[]{0, 100, 200, 300};

    /**
     * Starts at a random value from 666 up to Integer.MAX_VALUE / 2 + 665, and incrementAndGet
     * hands out the next number, so the first id is one above the start and concurrent callers get
     * distinct ids.
     */
    private static final AtomicInteger notificationIdGenerator = new AtomicInteger(new Random().nextInt(Integer.MAX_VALUE / 2) + 666);

    public static int displayNotification(Context context, NotificationDisplayInfo displayInfo, Map<String, String> payload) {
        int notificationId;
        if (context != null && displayInfo != null) {
            try {
                notificationId = notificationIdGenerator.incrementAndGet();
                final String packageName = context.getPackageName();
                final PackageManager packageManager = context.getPackageManager();
                // If the manifest declares no meta-data the bundle is null, and the resulting
                // exception is caught below, giving -1.
                final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                final NotificationMetaData notificationMetaData = createNotificationMetaDataFromBundle(applicationInfo.metaData);

                // A missing or unknown activity class name also throws here and ends in -1.
                final Class<?> activityClass = Class.forName(notificationMetaData.getActivityClassName());
                final Intent resultIntent = new Intent(context, activityClass);
                if (payload != null) {
                    final Set<Map.Entry<String, String>> entries = payload.entrySet();
                    for (Map.Entry<String, String> entry : entries) {
                        resultIntent.putExtra(entry.getKey(), entry.getValue());
                    }
                    // The marker and id extras are added only when a payload is given, so
                    // readNotificationPayload does not recognise a notification shown with a null
                    // payload. Example: payload {a=1} with id 667 gives the extras a=1, the
                    // marker, and the id key mapped to "667".
                    resultIntent.putExtra(PEAK_NOTIFICATION_PAYLOAD, PEAK_NOTIFICATION_PAYLOAD);
                    resultIntent.putExtra(ANDROID_NOTIFICATION_ID, String.valueOf(notificationId));
                }
                // If the activity is already on top, it receives the intent instead of a new
                // instance being started, and any activities above it are cleared.
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Using the notification id as the request code gives each notification its own
                // PendingIntent. With flags 0, a matching earlier PendingIntent would otherwise be
                // reused with its old extras, because extras are not compared.
                final PendingIntent resultPendingIntent = PendingIntent.getActivity(context, notificationId, resultIntent, 0);
                final Notification notification;
                // API 16 and up get the big-text style, default lights, ticker text and an
                // optional subtext; older versions use the support builder with only icon, title,
                // text, sound and vibration.
                if (Build.VERSION.SDK_INT >= 16) {
                    final Notification.Builder builder = new Notification.Builder(context)
                            .setSmallIcon(notificationMetaData.getIconResourceId())
                            .setContentTitle(displayInfo.getTitle())
                            .setContentText(displayInfo.getMessage())
                            .setContentIntent(resultPendingIntent)
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_LIGHTS)
                            .setTicker(displayInfo.getTicketText())
                            .setStyle(new Notification.BigTextStyle().bigText(displayInfo.getMessage()));

                    if (displayInfo.isSound()) {
                        builder.setSound(getNotificationSoundUri(packageName, notificationMetaData));
                    }

                    if (displayInfo.isVibrate()) {
                        builder.setVibrate(VIBRATION);
                    }

                    if (displayInfo.getSubTitle() != null) {
                        builder.setSubText(displayInfo.getSubTitle());
                    }

                    notification = builder.build();
                } else {
                    final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                            .setSmallIcon(notificationMetaData.getIconResourceId())
                            .setContentTitle(displayInfo.getTitle())
                            .setContentText(displayInfo.getMessage())
                            .setContentIntent(resultPendingIntent)
                            .setAutoCancel(true);

                    if (displayInfo.isSound()) {
                        builder.setSound(getNotificationSoundUri(packageName, notificationMetaData));
                    }

                    if (displayInfo.isVibrate()) {
                        builder.setVibrate(VIBRATION);
                    }
                    //noinspection deprecation
                    notification = builder.getNotification();
                }
                final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(TAG, notificationId, notification);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                notificationId = -1;
            }
        } else {
            Log.w(TAG, "Context and notification info cannot be null. Aborting notification...");
            notificationId = -1;
        }
        return notificationId;
    }

    private static Uri getNotificationSoundUri(String packageName, NotificationMetaData notificationMetaData) {
        return Uri.parse("android.resource://" + packageName + "/" + notificationMetaData.getSoundResourceId());
    }

    private static NotificationMetaData createNotificationMetaDataFromBundle(Bundle bundle) {
        final NotificationMetaData metaData = new NotificationMetaData();
        // Bundle.getInt returns 0 for a missing key, so an absent icon or sound entry becomes
        // resource id 0 instead of raising an error.
        metaData.setIconResourceId(bundle.getInt(NotificationMetaData.PEAK_GAME_ICON));
        metaData.setSoundResourceId(bundle.getInt(NotificationMetaData.PEAK_GAME_NOTIFICATION_SOUND));
        metaData.setActivityClassName(bundle.getString(NotificationMetaData.PEAK_GAME_ACTIVITY_CLASS));
        Log.d(TAG, metaData.toString());
        return metaData;
    }

    public static Map<String, String> readNotificationPayload(Intent intent) {
        final Map<String, String> map;
        if (intent != null &&
                intent.getExtras() != null &&
                intent.getExtras().containsKey(PEAK_NOTIFICATION_PAYLOAD)) {
            map = new HashMap<String, String>();
            final Set<String> keys = intent.getExtras().keySet();
            for (String key : keys) {
                // Every extra is copied, including the marker and the id; getStringExtra gives
                // null for an extra that is not a String.
                map.put(key, intent.getStringExtra(key));
            }
        } else {
            map = null;
        }
        return map;
    }

    public static void cancelNotification(Context context, int notificationId) {
        try {
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Any failure, including a null context, is logged as a warning and not rethrown.
            notificationManager.cancel(TAG, notificationId);
        } catch (Exception e) {
            Log.w(TAG, "Failed to cancel notification " + notificationId);
        }
    }
}
