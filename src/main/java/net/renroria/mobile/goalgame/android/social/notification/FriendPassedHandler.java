/*
 * Turns a push broadcast carrying JSON under the com.parse.Data extra into a notification that
 * opens GoalGameActivity with a leaderboard id, then vibrates the phone. Title and text come from
 * the payload, replaced by localized strings built from username and goalkeeper when a username is
 * present. Any failure, such as a missing key or missing extras, is caught and logged, and then no
 * notification is shown.
 */
package net.renroria.mobile.goalgame.android.social.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import net.renroria.mobile.goalgame.android.GoalGameActivity;
import net.renroria.mobile.goalgame.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendPassedHandler extends BroadcastReceiver {
    private static final String TAG = FriendPassedHandler.class.getSimpleName();
    private static final long VIBRATION_DURATION = 500;
    /**
     * Seeded from the current time in seconds and incremented per notification; notify also passes
     * TAG as the tag, so equal numbers in the other handlers do not replace these notifications.
     */
    private static int nextNotifID = (int) (System.currentTimeMillis() / 1000);

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            Intent resultIntent = new Intent(context, GoalGameActivity.class);
            JSONObject jsonData = new JSONObject(intent.getExtras().getString("com.parse.Data"));
            // Runs before the text is read, so a payload without leaderboardId fails here and
            // nothing is shown.
            fillNotificationData(jsonData, action, resultIntent);
            String title = "" + jsonData.getString("messageTitle");
            String message = "" + jsonData.getString("messageText");
            if (jsonData.has("username")) {
                String username = jsonData.getString("username");
                // When username is present, goalkeeper must be too; otherwise getString throws and
                // the notification is dropped.
                String goalkeeper = jsonData.getString("goalkeeper");
                message = context.getString(R.string.notification_friend_passed, username, goalkeeper);
                title = context.getString(R.string.friend_passed_notif_header);
            }
            TaskStackBuilder stackBuilder = TaskStackBuilder.from(context);
            stackBuilder.addParentStack(GoalGameActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            // The notification ID doubles as the request code, so each notification keeps its own
            // PendingIntent and its own extras.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(nextNotifID, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification;
            // Jelly Bean and later get expandable big text plus the default sound, vibration and
            // lights; older versions get a plain NotificationCompat notification without those
            // defaults.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Notification.Builder builder = new Notification.Builder(context)
                        .setSmallIcon(R.drawable.goal)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setStyle(new Notification.BigTextStyle().bigText(message));
                builder.setContentIntent(resultPendingIntent);
                notification = builder.build();
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.goal)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true);
                builder.setContentIntent(resultPendingIntent);
                notification = builder.getNotification();
            }
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(TAG, nextNotifID++, notification);
            vibratePhone(context);
        } catch (Exception e) {
            Log.d(TAG, "Exception: " + e.getMessage());
        }
    }

    private void vibratePhone(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 500 ms through the Vibrator service, separate from any default vibration
        // set on the notification.
        v.vibrate(VIBRATION_DURATION);
    }

    private void fillNotificationData(JSONObject json, String action, Intent resultIntent) throws JSONException {
        Log.d(TAG, "ACTION : " + action);
        resultIntent.putExtra("leaderboardId", json.getString("leaderboardId"));
        // Both extras travel on resultIntent into GoalGameActivity; the action argument is only
        // logged.
        resultIntent.putExtra("pushNotified", true);
    }
}
