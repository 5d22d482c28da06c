/*
 * Logs without Android: debug and info go to System.out, warnings and errors to System.err. There
 * is no tag or level prefix, so the stream is the only sign of the level.
 */
package net.renroria.mobile.android.log;

/**
 * Logger writing debug and info messages to standard output, warnings and errors to standard
 * error.
 */
public class DesktopLogger extends Logger {

    @Override
    void debug(String message) {
        System.out.println(message);
    }

    @Override
    void info(String message) {
        System.out.println(message);
    }

    @Override
    void warn(String message) {
        System.err.println(message);
    }

    @Override
    void warn(String message, Throwable throwable) {
        System.err.println(message);
        // printStackTrace writes to System.err, after the message line.
        throwable.printStackTrace();
    }

    @Override
    void error(String message) {
        System.err.println(message);
    }

    @Override
    void error(String message, Throwable throwable) {
        System.err.println(message);
        throwable.printStackTrace();
    }
}
