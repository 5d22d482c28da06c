/*
 * Maps each Logger level to the android.util.Log call of the same level under the tag held by
 * Logger. The overloads that take a Throwable pass it on, so Log prints its stack trace.
 */
package net.renroria.mobile.android.log;

import android.util.Log;

/**
 * Logger writing to the Android log under the logger's tag.
 */
public class AndroidLogger extends Logger {

    @Override
    void debug(String message) {
        Log.d(tag, message);
    }

    @Override
    void info(String message) {
        Log.i(tag, message);
    }

    @Override
    void warn(String message) {
        Log.w(tag, message);
    }

    @Override
    void warn(String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    @Override
    void error(String message) {
        Log.e(tag, message);
    }

    @Override
    void error(String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
