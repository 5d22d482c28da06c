/*
 * Restores alarms after a reboot from the times the two alarm classes saved in preferences, since
 * AlarmManager alarms do not survive a restart. Each stored value greater than zero is
 * rescheduled; -1 or a missing key is skipped.
 */
package net.renroria.mobile.goalgame.android.social.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class BootCompletedHandler extends BroadcastReceiver {
    private static final String TAG = BootCompletedHandler.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        prepareLifeAlarm(context);
        prepareGoalkeeperAlarm(context);
    }

    private void prepareGoalkeeperAlarm(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(AndroidGoalkeeperAlarm.GOAL_KEEPER_PREF, Context.MODE_PRIVATE);
        // init comes first so the alarm object has its AlarmManager and PendingIntents before any
        // set method runs.
        AndroidGoalkeeperAlarm androidGoalkeeperAlarm = new AndroidGoalkeeperAlarm();
        androidGoalkeeperAlarm.init(context);
        Log.d(TAG, "Goalkeeper alarm set after boot completed");
        long alarmTime;
        alarmTime = preferences.getLong(AndroidGoalkeeperAlarm.AMY_ONE_DAY_TIME, -1);
        if (alarmTime > 0) {
            // The stored value is the base time, so the set method adds the one-day offset again;
            // each of the four keys is read and handled on its own.
            androidGoalkeeperAlarm.setAmyOneDaysAlarm(alarmTime);
        }
        alarmTime = preferences.getLong(AndroidGoalkeeperAlarm.AMY_THREE_DAYS_TIME, -1);
        if (alarmTime > 0) {
            androidGoalkeeperAlarm.setAmyThreeDaysAlarm(alarmTime);
        }

        alarmTime = preferences.getLong(AndroidGoalkeeperAlarm.VENUS_SEVEN_DAYS_TIME, -1);
        if (alarmTime > 0) {
            androidGoalkeeperAlarm.setVenusSevenDaysAlarm(alarmTime);
        }

        alarmTime = preferences.getLong(AndroidGoalkeeperAlarm.VENUS_TWENTY_FOUR_DAYS_TIME, -1);
        if (alarmTime > 0) {
            androidGoalkeeperAlarm.setVenusTwentyFourDaysAlarm(alarmTime);
        }
    }

    private void prepareLifeAlarm(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(AndroidLifeAlarm.LIFE_FULL_TIME_KEY, Context.MODE_PRIVATE);
        // This value is the absolute fire time and goes to setAlarm as is, which also writes it
        // back to preferences.
        long alarmTime = preferences.getLong(AndroidLifeAlarm.LIFE_FULL_TIME_KEY, -1);
        AndroidLifeAlarm androidLifeAlarm = new AndroidLifeAlarm();
        androidLifeAlarm.init(context);
        Log.d(TAG, "Life alarm time after boot completed : " + alarmTime);
        if (alarmTime > 0) {
            androidLifeAlarm.setAlarm(alarmTime);
        }
    }
}
