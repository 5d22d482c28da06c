/*
 * Checks the local alarms the game arms when it starts: reminders due after 1, 3, 7 and 24 days,
 * plus a lives-full alarm that follows life use and goes away when lives are full. It then cancels
 * all five alarms, sends the boot broadcast and expects the same trigger times back. Finally it
 * fires every alarm and checks that each notification opens GoalGameActivity. Robolectric's shadow
 * AlarmManager and NotificationManager record the alarms and notifications so the test can read
 * and fire them.
 */
package net.renroria.mobile.goalgame.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.goal.core.progress.LifeManager;
import net.renroria.mobile.goalgame.android.social.notification.LifeFullMessageHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** G18: the local alarms the start arms, their notifications, and the re-arming after a reboot. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    /**
     * Milliseconds, the unit of alarm trigger times.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final long MINUTE = 60 * 1000L;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every scheduled alarm in the test is read and fired through this shadow.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void alarmsShowNotificationsThatOpenTheGameAndComeBackAfterBoot() {
        // start and started bracket the game's start. A reminder armed at any moment in between
        // must trigger no earlier than start plus its days, and no later than that plus (started -
        // start).
        long start = System.currentTimeMillis();
        GameDriver driver = GameDriver.startOnMenu();
        long started = System.currentTimeMillis();
        List<Long> delays = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            delays.add(alarm.getTriggerAtMs() - start);
        }
        for (long days : new long[]{1, 3, 7, 24}) {
            // For days = 3 and a start that took 200 ms, some delay d must satisfy 3*DAY <= d <=
            // 3*DAY + 200. anyMatch only asks that some alarm falls in each window, not which
            // alarm it is.
            assertTrue(delays.stream().anyMatch(d -> d >= days * DAY && d <= days * DAY + started - start));
        }

        // Ten lives at first: eight matches leave two, and the alarm is set for when all five are back.
        LifeManager lives = driver.game.getLifeManager();
        driver.onGame(() -> { for (int i = 0; i < 8; i++) lives.consumeLife(); });
        // Measured from now rather than from start, so the time spent consuming lives is not
        // counted. The lower bound leaves a minute of slack below the 15 minutes.
        long lifeFull = lifeAlarm().getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(lifeFull > 14 * MINUTE && lifeFull <= 15 * MINUTE);
        // Two lives plus three makes five. The test expects this to cancel the alarm, so lifeAlarm
        // finds none.
        driver.onGame(() -> lives.addLifes(3));
        assertEquals(null, lifeAlarm());
        // Back down to two lives, so the lives-full alarm is armed again and counts among the five
        // alarms of the reboot step.
        driver.onGame(() -> { for (int i = 0; i < 3; i++) lives.consumeLife(); });

        // A reboot drops every alarm; BootCompletedHandler sets them again at their times.
        List<Long> times = new ArrayList<>();
        // The trigger times are saved before each alarm is cancelled by its PendingIntent. The
        // emptied AlarmManager then stands for the state after a reboot.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            times.add(alarm.getTriggerAtMs());
            ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        }
        // Four reminders plus the lives-full alarm.
        assertEquals(5, times.size());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // One frame so the boot broadcast is handled before the alarms are listed again.
        driver.device.frames(1);
        List<Long> rearmed = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            rearmed.add(alarm.getTriggerAtMs());
        }
        // Both lists are sorted because the listing order after re-arming need not match the order
        // before.
        times.sort(null);
        rearmed.sort(null);
        assertEquals(times, rearmed);

        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Firing every alarm at once should give one notification per alarm, which is why five
            // are counted below.
            alarms.fireAlarm(alarm);
        }
        driver.device.frames(1);
        List<String> shown = new ArrayList<>();
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            shown.add(notification.extras.getString(Notification.EXTRA_TITLE) + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            // Sending each content intent and taking the next activity started from the
            // application checks where a tap on that notification leads.
            send(notification.contentIntent);
            assertEquals(GoalGameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(5, shown.size());
        assertTrue(shown.contains("Your lives are full: All your lives are back. Time to score!"));
        assertTrue(shown.contains("Amy is waiting: Amy has been waiting a day for your shots. Come back and score!"));
        assertTrue(shown.contains("Venus is waiting: Venus still stands in goal. Come back and beat her!"));
    }

    /**
     * Finds the alarm whose saved intent names LifeFullMessageHandler as its component. It returns
     * null when none does, which is how the full-lives case is asserted.
     */
    private ShadowAlarmManager.ScheduledAlarm lifeAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (LifeFullMessageHandler.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * A cancelled PendingIntent fails the test as an AssertionError, instead of a checked
     * exception the calling loop would have to declare.
     */
    private static void send(PendingIntent intent) {
        try {
            intent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
    }
}
