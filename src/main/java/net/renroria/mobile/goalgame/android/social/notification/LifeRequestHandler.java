/*
 * Turns a push broadcast carrying JSON under the com.parse.Data extra into a notification that
 * opens GoalGameActivity with the lifeRequestArrived extra, then vibrates the phone. By default
 * title and text come from the payload; when life_request_sender is present they are replaced by
 * localized strings naming the sender, chosen by life_request_type. Any failure, from missing
 * extras to a missing JSON key, is caught and logged, and then no notification is shown.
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

import net.renroria.mobile.goal.core.model.LifeTransferDataModel;
import net.renroria.mobile.goalgame.android.GoalGameActivity;
import net.renroria.mobile.goalgame.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeRequestHandler extends BroadcastReceiver {
    private static final String TAG = LifeRequestHandler.class.getSimpleName();
    private static final long VIBRATION_DURATION = 500;
    /**
     * Seeded from the current time in seconds and incremented after each notify; with TAG as the
     * notification tag, these IDs cannot replace notifications from the other handlers.
     */
    private static int nextNotifID = (int) (System.currentTimeMillis() / 1000);

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            Intent resultIntent = new Intent(context, GoalGameActivity.class);
            JSONObject jsonData = new JSONObject(intent.getExtras().getString("com.parse.Data"));
            fillNotificationData(jsonData, action, resultIntent);
            String title = "" + jsonData.getString("messageTitle");
            // messageTitle and messageText are required even when they are about to be replaced,
            // since getString throws on a missing key.
            String message = "" + jsonData.getString("messageText");
            if (jsonData.has("life_request_sender")) {
                String fromUser = jsonData.getString("life_request_sender");
                title = context.getString(R.string.life_notif_header);

                String requestType = jsonData.getString("life_request_type");
                // Compares against the REQUEST constant's toString; a matching type uses
                // notification_REQUEST with the sender's name, and any other value, including one
                // this code does not know, gets the notification_LIFE text.
                if (LifeTransferDataModel.LifeTransferType.REQUEST.toString().equals(requestType)) {
                    message = context.getString(R.string.notification_REQUEST, fromUser);
                } else {
                    message = context.getString(R.string.notification_LIFE, fromUser);
                }
            }
            TaskStackBuilder stackBuilder = TaskStackBuilder.from(context);
            stackBuilder.addParentStack(GoalGameActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            // The notification ID doubles as the request code, so each notification keeps its own
            // PendingIntent and its own extras.
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(nextNotifID, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification;
            // Jelly Bean and later get expandable big text plus the default sound, vibration and
            // lights; older versions get a plain NotificationCompat notification without those
            // defaults.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Notification.Builder builder = new Notification.Builder(context)
                        .setSmallIcon(R.drawable.goal)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setContentIntent(resultPendingIntent)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setStyle(new Notification.BigTextStyle().bigText(message));
                notification = builder.build();
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.goal)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setContentIntent(resultPendingIntent)
                        .setAutoCancel(true);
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
        v.vibrate(VIBRATION_DURATION);
    }

    /**
     * Unlike the friend-passed handler, no payload key is read here, so this step cannot fail for
     * a missing key.
     */
    private void fillNotificationData(JSONObject json, String action, Intent resultIntent) throws JSONException {
        Log.d(TAG, "ACTION : " + action);
        resultIntent.putExtra("lifeRequestArrived", true);
    }
}
