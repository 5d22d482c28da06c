/*
 * Abstract logging front end: the public d, i, w and e methods drop messages below the configured
 * level, prefix the rest with a timestamp, level, tag and thread name, and pass the result to
 * abstract sinks that subclasses implement. Level and tag are per-instance mutable state, while
 * the date formatter is per thread.
 */
package net.renroria.mobile.android.log;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class Logger {
    public enum LogLevel {DEBUG, INFO, WARN, ERROR}

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance instead of sharing
     * one.
     */
    private static final ThreadLocal<SimpleDateFormat> formatter = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        }
    };

    protected LogLevel logLevel = LogLevel.DEBUG;
    protected String tag = "PeakMobile";

    private String buildLogData(LogLevel level) {
        final String dateStr = formatter.get().format(new Date());
        return "[" + dateStr + "] " + level.toString() + "-" + tag + "-" + Thread.currentThread().getName() + " - ";
    }

    public void d(String message) {
        // Enum order is DEBUG < INFO < WARN < ERROR. A message passes when its level is at or
        // above logLevel: with logLevel WARN, INFO.compareTo(WARN) is -1, so the message is
        // dropped.
        if (LogLevel.DEBUG.compareTo(logLevel) >= 0) {
            debug(buildLogData(LogLevel.DEBUG) + message);
        }
    }

    public void i(String message) {
        if (LogLevel.INFO.compareTo(logLevel) >= 0) {
            info(buildLogData(LogLevel.INFO) + message);
        }
    }

    public void w(String message) {
        if (LogLevel.WARN.compareTo(logLevel) >= 0) {
            warn(buildLogData(LogLevel.WARN) + message);
        }
    }

    public void w(String message, Throwable throwable) {
        if (LogLevel.WARN.compareTo(logLevel) >= 0) {
            warn(buildLogData(LogLevel.WARN) + message, throwable);
        }
    }

    public void e(String message) {
        if (LogLevel.ERROR.compareTo(logLevel) >= 0) {
            error(buildLogData(LogLevel.ERROR) + message);
        }
    }


    public void e(String message, Throwable throwable) {
        if (LogLevel.ERROR.compareTo(logLevel) >= 0) {
            error(buildLogData(LogLevel.ERROR) + message, throwable);
        }
    }

    /**
     * The sinks are package-private, so concrete loggers must live in this package.
     */
    abstract void debug(String message);

    abstract void info(String message);

    abstract void warn(String message);

    abstract void warn(String message, Throwable throwable);

    abstract void error(String message);

    abstract void error(String message, Throwable throwable);

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public String getTag() {
        return tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        // This calls the sink directly rather than w(), so the notice skips the level filter and
        // gets no timestamp prefix.
        this.warn("Log level is set to " + logLevel);
    }
}
