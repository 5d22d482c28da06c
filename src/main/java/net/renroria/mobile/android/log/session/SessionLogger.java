package net.renroria.mobile.android.log.session;

import java.util.List;

import net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface;

public interface SessionLogger {
    public static final String SHORT_DATE_FORMAT = "HH:mm:ss";
    /**
     * Fixed width with the most significant field first, so comparing file names as strings orders
     * them by creation time. getAllFiles depends on this.
     */
    public static final String LONG_DATE_FORMAT = "yyyyMMddHHmmss-SSS";
    /**
     * Every entry written to a session file ends with the platform line separator.
     */
    public static final String NEW_LINE = System.getProperty("line.separator");
    /**
     * Used when the two-argument initialize is called or initialize is never given a count.
     */
    public static final int DEFAULT_NUMBER_OF_SESSIONS_TO_KEEP = 5;

    /**
     * @param path                - The target folder for storing the session log files. The file storage is external !
     * @param fileNameSuffix      - This string will be used as suffix in file names. Pass a string value here in order to
     *                            separate different log data with respect to environments and stages. E.g: "dev", "staging".
     * @param numberOfSessionsToKeep - Maximum number of logs records that's going to be kept
     */
    void initialize(String path, String fileNameSuffix, int numberOfSessionsToKeep);

    /**
     * Uses {@value #DEFAULT_NUMBER_OF_SESSIONS_TO_KEEP} as default numberOfSessionsToKeep
     * @see #initialize(String, String, int)
     */
    void initialize(String path, String fileNameSuffix);

    /**
     * Starts a new session.
     * @param sessionId - Identifier used in the session log file name
     */
    void startSession(String sessionId);

    /**
     * Appends text to current session log.
     */
    void append(String text);

    /**
     * @return The contents of all log files currently stored on the device.
     *
     */
    List<String> getFileContents();

    /**
     * @return The first maxNumberOfFiles files' contents as a String, preceded by "N/A".
     *         If the device has less number of files than maxNumberOfFiles parameter,
     *         only the contents of the files present at the moment will be returned.
     * @see #getFileContents()
     */
    String getFileContentsAsString(int maxNumberOfFiles);

    /**
     * Ends session log.
     */
    void endSession();

    /**
     * Replaces the sink that gets each appended line. Until this is called, a no-op stub is used.
     */
    void setCrashlyticsInterface(CrashlyticsInterface crashlyticsInterface);
}
