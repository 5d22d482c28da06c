/*
 * Does nothing, so it can serve as a default sink.
 */
package net.renroria.mobile.android.log.crashlytics;

public class CrashlyticsStub implements CrashlyticsInterface {
    @Override
    public void log(String log) {
    }
}
