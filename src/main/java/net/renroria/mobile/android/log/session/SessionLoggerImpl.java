/*
 * Writes one timestamped log file per session into an external-storage folder using libGDX file
 * handles, and copies each written line to a Crashlytics sink. initialize must be called first,
 * because startSession and append throw otherwise. startSession ends any current session, which
 * prunes old files, then opens a new file named from the current time and the session id. append
 * writes only while a file is open. Listing, pruning and reading all rely on one newest-first sort
 * by file name.
 */
package net.renroria.mobile.android.log.session;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface;
import net.renroria.mobile.android.log.crashlytics.CrashlyticsStub;

/**
 * Keeps one log file per session on external storage and forwards appended lines to Crashlytics.
 */
public class SessionLoggerImpl implements SessionLogger {

    /**
     * Returned when the directory listing is null or when the requested file count is zero or
     * less.
     */
    private static final String FILES_NOT_AVAILABLE = "N/A";

    private Logger log;

    /**
     * Stays null when no session is open or when external storage was missing, and append silently
     * does nothing in that case.
     */
    private FileHandle fileHandle;
    private String sessionId;

    private String logPath;
    private String fileNameSuffix;
    /**
     * Sets the per-line time stamp format, which is separate from the file-name format. It is
     * created in initialize, so append relies on checkInitialize having passed.
     */
    private SimpleDateFormat dateFormatter;

    private CrashlyticsInterface crashlyticsInterface = new CrashlyticsStub();
    private int maxNumberOfSessionsToKeep = DEFAULT_NUMBER_OF_SESSIONS_TO_KEEP;


    @Inject
    public SessionLoggerImpl(Logger log) {
        this.log = log;
    }

    @Override
    public void initialize(String path, String fileNameSuffix) {
        this.logPath = path;
        this.fileNameSuffix = fileNameSuffix;
        this.dateFormatter = new SimpleDateFormat("H:mm:ss:SSS");
    }

    @Override
    public void initialize(String path, String fileNameSuffix, int numberOfSessionsToKeep) {
        // The two-argument form leaves the session limit untouched, so the limit is set afterward.
        initialize(path, fileNameSuffix);
        this.maxNumberOfSessionsToKeep = numberOfSessionsToKeep;
    }

    @Override
    public void startSession(String sessionId) {
        checkInitialize();

        // Pruning happens before the new file exists, so up to maxNumberOfSessionsToKeep older
        // files remain, plus the new one.
        endSession();

        this.sessionId = sessionId;

        // Without storage, sessionId is still recorded but fileHandle stays null, so later appends
        // are dropped.
        if (!Gdx.files.isExternalStorageAvailable()) {
            log.w("External storage is not available.");
        } else {
            final String filePath = createFilePath(this.sessionId);
            this.fileHandle = Gdx.files.external(filePath);
            // Writes the first line, which creates the file through the append-mode write.
            append("Session started. Session Id : '" + sessionId + "', File : '" + filePath + "'");
        }
    }

    @Override
    public void append(String text) {
        checkInitialize();

        if (fileHandle != null) {
            // Produces a line of the form "[H:mm:ss:SSS] - <Thread.toString()> - text".
            StringBuilder sb = new StringBuilder("[")
                    .append(dateFormatter.format(new Date()))
                    .append("] - ")
                    .append(Thread.currentThread().toString())
                    .append(" - ")
                    .append(text);

            try {
                // A failed write is only logged, and the line is still sent to Crashlytics below.
                fileHandle.writeString(sb.toString() + NEW_LINE, true);
            } catch (Exception e) {
                log.w("Failed to append text", e);
            }

            // The Crashlytics copy has no trailing line separator.
            crashlyticsInterface.log(sb.toString());
        }
    }

    @Override
    public void endSession() {
        // Runs on every call, even when no session is open, so startSession always prunes first.
        deleteOldFiles();

        fileHandle = null;
        sessionId = null;
        log.d("Session Logger endSession()");
    }

    @Override
    public List<String> getFileContents() {
        FileHandle[] files = getAllFiles();
        final List<String> result;

        // An empty, immutable list is returned when the directory cannot be listed.
        if (files == null) {
            result = Collections.emptyList();
        } else {
            result = new ArrayList<String>();

            for (int i = 0; i < files.length; i++) {
                FileHandle file = files[i];
                result.add(file.readString());
            }
        }

        return result;
    }

    // Private stuff ///////////////////////////////////////////////////////////////////////////////////////////////////
    private void deleteOldFiles() {
        // -- Delete old files
        FileHandle[] files = getAllFiles();

        // With a limit of 5 and 7 files sorted newest first, indices 5 and 6, the two oldest, are
        // deleted.
        if (files != null && files.length > maxNumberOfSessionsToKeep) {
            for (int i = maxNumberOfSessionsToKeep; i < files.length; i++) {
                FileHandle file = files[i];
                log.d("SessionLogger: deleting file " + file.name());
                file.delete();
            }
        }
    }

    // Newest files first, as file names start with a timestamp
    private FileHandle[] getAllFiles() {
        // Only names ending with fileNameSuffix are listed, so logs with other suffixes are
        // neither read nor pruned.
        FileHandle[] files = Gdx.files.external(logPath).list(fileNameSuffix);

        if (files == null) {
            log.d("SessionLogger directory listing returned null. Not deleting any file.");
            files = null;
        } else {
            // Names start with fixed-width digits, so string comparison matches time order.
            // Comparing f2 to f1 gives descending order.
            Arrays.sort(files, new Comparator<FileHandle>() {
                @Override
                public int compare(FileHandle f1, FileHandle f2) {
                    return f2.name().compareTo(f1.name());
                }
            });
        }

        return files;
    }


    private String createFileName(String sessionId) {
        final DateFormat dateFormat = new SimpleDateFormat(LONG_DATE_FORMAT, Locale.getDefault());
        final String currentTime = dateFormat.format(new Date());
        // For example, suffix "dev" and id "abc" give "<timestamp>_abc.dev".
        String fileName = currentTime + "_" + sessionId + "." + fileNameSuffix;
        return fileName;
    }

    private String createFilePath(String sessionId) {
        String filePath = createFileName(sessionId);
        // An empty logPath puts the file at the external-storage root without a leading slash.
        if (!"".equals(logPath)) {
            filePath = logPath + "/" + filePath;
        }
        return filePath;
    }


    /**
     * Both fields are set together in initialize, so either being null means initialize was never
     * called.
     */
    private void checkInitialize() {
        if (logPath == null) {
            throw new RuntimeException("logPath parameter is not set. Did you call initialize(...) ?");
        }

        if (fileNameSuffix == null) {
            throw new RuntimeException("fileNamePrefix parameter is not set. Did you call initialize(...) ?");
        }
    }

    @Override
    public String getFileContentsAsString(int maxNumberOfFiles) {
        FileHandle[] files = getAllFiles();
        String result;

        if (files == null) {
            result = FILES_NOT_AVAILABLE;
        } else {
            // File contents are joined with no extra separator, and a count of 0 or less
            // returns just "N/A".
            int numberOfFiles = Math.min(maxNumberOfFiles, files.length);
            result = numberOfFiles > 0 ? "" : FILES_NOT_AVAILABLE;

            // With a limit of 3 and 2 files, numberOfFiles is 2 and both are read, newest first.
            for (int i = 0; i < numberOfFiles; i++) {
                FileHandle fileHandle = files[i];
                result += fileHandle.readString();
            }
        }

        return result;
    }

    @Override
    public void setCrashlyticsInterface(CrashlyticsInterface crashlyticsInterface) {
        this.crashlyticsInterface = crashlyticsInterface;
    }
}
