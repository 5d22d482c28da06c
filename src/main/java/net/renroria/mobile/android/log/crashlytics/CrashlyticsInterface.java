/*
 * Receives each line that the session logger writes.
 */
package net.renroria.mobile.android.log.crashlytics;

public interface CrashlyticsInterface {
    void log(String log);
}
