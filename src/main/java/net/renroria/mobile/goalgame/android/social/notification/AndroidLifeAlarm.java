/*
 * Schedules a single wake-up broadcast to LifeFullMessageHandler at an absolute time and saves
 * that time in a private preferences file, where -1 means no alarm is pending. init must run
 * first; it obtains the AlarmManager and builds the one PendingIntent that setAlarm and
 * cancelAlarm reuse, and both do nothing if no AlarmManager was obtained.
 */
package net.renroria.mobile.goalgame.android.social.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import net.renroria.mobile.goal.core.notification.AlarmInterface;

public class AndroidLifeAlarm implements AlarmInterface {
    private PendingIntent fullLifeIntent;
    private AlarmManager alarmManager;

    private SharedPreferences preferences;
    private Context context;

    private static final int REQ_CODE = 1000;
    private static final String LIFE_FULL_ACTION = "net.renroria.mobile.goalgame.android.LIFE_FULL";
    public static final String LIFE_FULL_TIME_KEY = "LIFE_FULL";

    public void init(Context context) {
        this.context = context;
        // The preferences file and the key inside it share the name LIFE_FULL_TIME_KEY, which
        // BootCompletedHandler and LifeFullMessageHandler both rely on.
        preferences = context.getSharedPreferences(LIFE_FULL_TIME_KEY, Context.MODE_PRIVATE);
        prepareAlarmIntent();
    }


    private void prepareAlarmIntent() {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (isAlarmManagerAvailable()) {
            Intent lifeFullHandlerIntent = new Intent(context, LifeFullMessageHandler.class);
            lifeFullHandlerIntent.setAction(LIFE_FULL_ACTION);
            fullLifeIntent = PendingIntent.getBroadcast(context, REQ_CODE, lifeFullHandlerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    @Override
    public void setAlarm(long alarmTime) {
        if (isAlarmManagerAvailable()) {
            alarmManager.cancel(fullLifeIntent);
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, fullLifeIntent);
            // Unlike the goalkeeper reminders, the stored value is the fire time itself, so a
            // reboot restores it without adding any offset.
            putLong(LIFE_FULL_TIME_KEY, alarmTime);
        }
    }

    @Override
    public void cancelAlarm() {
        if (isAlarmManagerAvailable()) {
            alarmManager.cancel(fullLifeIntent);
            putLong(LIFE_FULL_TIME_KEY, -1);
        }
    }

    private boolean isAlarmManagerAvailable() {
        return alarmManager != null;
    }

    public boolean putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

}
