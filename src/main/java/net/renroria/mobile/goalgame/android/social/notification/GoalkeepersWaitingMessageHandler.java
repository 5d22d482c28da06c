/*
 * Receives the reminder broadcasts scheduled by AndroidGoalkeeperAlarm and shows each as a
 * notification that opens GoalGameActivity, then vibrates. Title and message arrive as finished
 * text in the alarm's extras, resolved when the alarm was prepared. Afterwards it writes -1 under
 * the preference key named by the TIMER_KEY extra, so BootCompletedHandler will not reschedule a
 * reminder that has already fired.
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
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import net.renroria.mobile.goalgame.android.GoalGameActivity;
import net.renroria.mobile.goalgame.android.R;

public class GoalkeepersWaitingMessageHandler extends BroadcastReceiver {
    private static final String TAG = GoalkeepersWaitingMessageHandler.class.getSimpleName();
    private static final long VIBRATION_DURATION = 500;
    /**
     * Seeded from the current time in seconds and incremented after each notify; with TAG as the
     * notification tag, these IDs cannot replace notifications from the other handlers.
     */
    private static int nextNotifID = (int) (System.currentTimeMillis() / 1000);

    @Override
    public void onReceive(Context context, Intent intent) {
        // The result intent carries no extras, so the activity opens plainly; addParentStack puts
        // the activity's declared parent chain beneath it for Back navigation.
        Intent resultIntent = new Intent(context, GoalGameActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.from(context);
        stackBuilder.addParentStack(GoalGameActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // The notification ID doubles as the request code, so each notification keeps its own
        // PendingIntent.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(nextNotifID, PendingIntent.FLAG_UPDATE_CURRENT);

        // Extras must hold the three values set in preparePendingIntent; a broadcast without
        // extras would throw here.
        Bundle extras = intent.getExtras();
        String title = extras.getString(AndroidGoalkeeperAlarm.TITLE);
        String message = extras.getString(AndroidGoalkeeperAlarm.MESSAGE);
        Notification notification;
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
        // Post-increment posts with the current ID, the same number used as the PendingIntent's
        // request code above.
        mNotificationManager.notify(TAG, nextNotifID++, notification);
        vibratePhone(context);
        // Only the key of the reminder that fired is reset; the other three keep their base time
        // for a restore after reboot.
        resetTimerValue(context, extras.getString(AndroidGoalkeeperAlarm.TIMER_KEY));
    }

    private void vibratePhone(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(VIBRATION_DURATION);
    }

    private void resetTimerValue(Context context, String timerKey) {
        SharedPreferences preferences = context.getSharedPreferences(AndroidGoalkeeperAlarm.GOAL_KEEPER_PREF, Context.MODE_PRIVATE);
        putLong(preferences, timerKey, -1);
    }

    public boolean putLong(SharedPreferences preferences, String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }
}
