/*
 * Schedules four one-shot wake-up reminders that fire 1, 3, 7 and 24 days after a start time, each
 * delivered as a broadcast to GoalkeepersWaitingMessageHandler. init must run first: it obtains
 * the AlarmManager and builds the four PendingIntents that setAlarm, cancelAlarm and the
 * per-reminder set methods reuse. The start time, not the fire time, is saved under each
 * reminder's key in a private preferences file, with -1 meaning nothing pending, so
 * BootCompletedHandler can add the offsets again after a reboot.
 */
package net.renroria.mobile.goalgame.android.social.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import net.renroria.mobile.goal.core.notification.AlarmInterface;
import net.renroria.mobile.goalgame.android.R;

public class AndroidGoalkeeperAlarm implements AlarmInterface {
    private PendingIntent amyOneDayPendingIntent;
    private PendingIntent venusSevenDaysPendingIntent;
    private PendingIntent amyThreeDaysPendingIntent;
    private PendingIntent venusTwentyFourDaysPendingIntent;

    private AlarmManager alarmManager;
    private SharedPreferences preferences;
    private Context context;
    /**
     * Distinct request codes keep the four PendingIntents apart: they share component and action,
     * extras alone do not tell them apart, and with one code FLAG_UPDATE_CURRENT would fold them
     * into a single intent.
     */
    private static final int REQ_AMY_ONE = 1001;
    private static final int REQ_AMY_THREE = 1002;
    private static final int REQ_VENUS_SEVEN = 1003;
    private static final int REQ_VENUS_TWENTY_FOUR = 1004;
    /**
     * 86,400,000 ms; the largest use, 24 * DAYS_AS_MS = 2,073,600,000, still fits in int before it
     * is added to the long start time.
     */
    public static final int DAYS_AS_MS = 24 * 60 * 60 * 1000;

    public static final String GOAL_KEEPER_PREF = "GOAL_KEEPER_PREF";

    public static final String AMY_ONE_DAY_TIME = "AMY_ONE_DAY_TIME";
    public static final String AMY_THREE_DAYS_TIME = "AMY_THREE_DAYS_TIME";

    public static final String VENUS_SEVEN_DAYS_TIME = "VENUS_SEVEN_DAYS_TIME";
    public static final String VENUS_TWENTY_FOUR_DAYS_TIME = "VENUS_TWENTY_FOUR_DAYS_TIME";

    public static final String GOAL_KEEPER_ALARM_ACTION = "net.renroria.mobile.goalgame.android.GOAL_KEEPER_ALARM_ACTION";
    public static final String MESSAGE = "message";
    public static final String TITLE = "title";
    public static final String TIMER_KEY = "timerKey";

    public void init(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(GOAL_KEEPER_PREF, Context.MODE_PRIVATE);
        prepareAlarmIntent();
    }

    private void prepareAlarmIntent() {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Without an AlarmManager the four intents stay null, and setAlarm and cancelAlarm then do
        // nothing.
        if (isAlarmManagerAvailable()) {
            amyOneDayPendingIntent = preparePendingIntent(R.string.amy_title, R.string.amy_1_day, REQ_AMY_ONE, AMY_ONE_DAY_TIME);
            amyThreeDaysPendingIntent = preparePendingIntent(R.string.amy_title, R.string.amy_3_days, REQ_AMY_THREE, AMY_THREE_DAYS_TIME);
            venusSevenDaysPendingIntent = preparePendingIntent(R.string.venus_title, R.string.venus_7_days, REQ_VENUS_SEVEN, VENUS_SEVEN_DAYS_TIME);
            venusTwentyFourDaysPendingIntent = preparePendingIntent(R.string.venus_title, R.string.venus_24_days, REQ_VENUS_TWENTY_FOUR, VENUS_TWENTY_FOUR_DAYS_TIME);
        }
    }

    private PendingIntent preparePendingIntent(int title, int message, int reqCode, String gkTimerKey) {
        Intent normalIntent = new Intent(context, GoalkeepersWaitingMessageHandler.class);
        // Title and message are turned into text here, when init runs, and travel as extras;
        // TIMER_KEY tells the receiver which preference to set to -1 once this reminder fires.
        normalIntent.putExtra(MESSAGE, context.getString(message));
        normalIntent.putExtra(TITLE, context.getString(title));
        normalIntent.putExtra(TIMER_KEY, gkTimerKey);
        normalIntent.setAction(GOAL_KEEPER_ALARM_ACTION);
        return PendingIntent.getBroadcast(context, reqCode, normalIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void setAlarm(long timeNow) {
        if (isAlarmManagerAvailable()) {
            setAlarms(timeNow);
            // Saves the same base time under all four keys; each set method adds its own offset,
            // so base T gives the three-day reminder at T + 259,200,000 ms.
            updateDiskValues(timeNow);
        }
    }

    private void updateDiskValues(long timeNow) {
        putLong(AMY_ONE_DAY_TIME, timeNow);
        putLong(AMY_THREE_DAYS_TIME, timeNow);
        putLong(VENUS_SEVEN_DAYS_TIME, timeNow);
        putLong(VENUS_TWENTY_FOUR_DAYS_TIME, timeNow);
    }

    private void setAlarms(long timeNow) {
        setAmyOneDaysAlarm(timeNow);
        setAmyThreeDaysAlarm(timeNow);
        setVenusSevenDaysAlarm(timeNow);
        setVenusTwentyFourDaysAlarm(timeNow);
    }

    private void cancelAlarms() {
        alarmManager.cancel(amyOneDayPendingIntent);
        alarmManager.cancel(amyThreeDaysPendingIntent);
        alarmManager.cancel(venusSevenDaysPendingIntent);
        alarmManager.cancel(venusTwentyFourDaysPendingIntent);
    }

    @Override
    public void cancelAlarm() {
        if (isAlarmManagerAvailable()) {
            cancelAlarms();
            // -1 fails the boot handler's greater-than-zero check, so no reminder is restored
            // after a reboot.
            updateDiskValues(-1);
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

    /**
     * Takes the saved base time and adds the offset itself, which lets the boot handler pass the
     * stored value back unchanged; no availability check guards it, so callers need init to have
     * obtained an AlarmManager.
     */
    public void setAmyOneDaysAlarm(long savedTime) {
        alarmManager.cancel(amyOneDayPendingIntent);
        alarmManager.set(AlarmManager.RTC_WAKEUP, savedTime + 1 * DAYS_AS_MS, amyOneDayPendingIntent);
    }

    public void setAmyThreeDaysAlarm(long savedTime) {
        alarmManager.cancel(amyThreeDaysPendingIntent);
        alarmManager.set(AlarmManager.RTC_WAKEUP, savedTime + 3 * DAYS_AS_MS, amyThreeDaysPendingIntent);
    }

    public void setVenusSevenDaysAlarm(long savedTime) {
        alarmManager.cancel(venusSevenDaysPendingIntent);
        alarmManager.set(AlarmManager.RTC_WAKEUP, savedTime + 7 * DAYS_AS_MS, venusSevenDaysPendingIntent);
    }

    public void setVenusTwentyFourDaysAlarm(long savedTime) {
        alarmManager.cancel(venusTwentyFourDaysPendingIntent);
        alarmManager.set(AlarmManager.RTC_WAKEUP, savedTime + 24 * DAYS_AS_MS, venusTwentyFourDaysPendingIntent);
    }
}
