/*
 * Declares the two operations an alarm provider offers: setting an alarm from a wait time in
 * milliseconds, and cancelling it.
 */
package net.renroria.mobile.goal.core.notification;

public interface AlarmInterface {
    public void setAlarm(long waitTimeInMillis);
    public void cancelAlarm();
}
