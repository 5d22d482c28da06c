/*
 * Receives the broadcast from AndroidLifeAlarm and posts a fixed, localized notification that
 * opens GoalGameActivity, then vibrates the phone. It then sets the saved fire time to -1, so
 * BootCompletedHandler does not schedule the same alarm again after a reboot.
 */
package net.renroria.mobile.goalgame.android.social.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import net.renroria.mobile.goalgame.android.GoalGameActivity;
import net.renroria.mobile.goalgame.android.R;

public class LifeFullMessageHandler extends BroadcastReceiver {
    private static final String TAG = LifeFullMessageHandler.class.getSimpleName();
    private static final long VIBRATION_DURATION = 500;
    /**
     * Seeded from the current time in seconds and incremented per notification; TAG is passed as
     * the notification tag, so these IDs do not replace the other handlers' notifications.
     */
    private static int nextNotifID = (int) (System.currentTimeMillis() / 1000);

    @Override
    public void onReceive(Context context, Intent intent) {
        // The result intent carries no extras; addParentStack puts the activity's declared parent
        // chain beneath it for Back navigation.
        Intent resultIntent = new Intent(context, GoalGameActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.from(context);
        stackBuilder.addParentStack(GoalGameActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Using the counter as request code gives this PendingIntent the same number as the
        // notification ID posted below.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(nextNotifID, PendingIntent.FLAG_UPDATE_CURRENT);

        String title = context.getString(R.string.lifes_full_title);
        String message = context.getString(R.string.lifes_full_message);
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
        // Writes -1 into the same file and key that AndroidLifeAlarm uses, the same value its
        // cancelAlarm stores.
        resetTimerValue(context);
    }

    private void resetTimerValue(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(AndroidLifeAlarm.LIFE_FULL_TIME_KEY, Context.MODE_PRIVATE);
        putLong(preferences, AndroidLifeAlarm.LIFE_FULL_TIME_KEY, -1);
    }

    public boolean putLong(SharedPreferences preferences, String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    private void vibratePhone(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(VIBRATION_DURATION);
    }


}
