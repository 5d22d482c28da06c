/*
 * Static helpers over libGDX local file storage. Each path is built as dirPath + "/" + fileName
 * and resolved with Gdx.files.local, so Gdx must already be initialized. Read, list and delete
 * catch exceptions, log them with Gdx.app.log, and return null, an empty list or false.
 * writeTextFile lets any exception reach the caller.
 */
package net.renroria.mobile.android.common.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalTextFileManager {
    private static final String TAG = "LocalTextFileManager";
    
    public static void writeTextFile(String dirPath, String fileName, String text, boolean append) {
        FileHandle fh = Gdx.files.local(dirPath + "/" + fileName);
        // With append true the text goes to the end of the file; with false it replaces the
        // contents.
        fh.writeString(text, append);
    }

    public static String readTextFile(String dirPath, String fileName) {
        String text = null;
        try {
            FileHandle fh = Gdx.files.local(dirPath + "/" + fileName);
            // A missing file yields null without any log entry; null is also returned after a
            // logged failure.
            if (fh.exists()) {
                text = fh.readString();
            }
        } catch (Exception e) {
            Gdx.app.log(TAG, "Failed to read text file. " +  dirPath + "/" + fileName, e);
        }
        return text;
    }

    public static List<String> getFilesUnder(String dirPath) {
        return getFilesUnder(dirPath, null);
    }


    public static List<String> getFilesUnder(String dirPath, String suffix) {
        List<String> fileList;
        try {
            fileList = new ArrayList<String>();
            FileHandle[] localFiles;
            // A null or empty suffix lists every entry in the directory.
            if (suffix != null && suffix.length() > 0) {
                // Keeps only names ending with the suffix, e.g. ".txt".
                localFiles = Gdx.files.local(dirPath).list(suffix);
            } else {
                localFiles = Gdx.files.local(dirPath).list();
            }

            for (FileHandle file : localFiles) {
                // Subdirectories are skipped, and only bare names are returned, not paths.
                if (!file.isDirectory())
                    fileList.add(file.name());
            }
        } catch (Exception e) {
            Gdx.app.log(TAG, "Failed to list files under dir " + dirPath + ", suffix:" + suffix , e);
            // The empty list returned on failure is immutable, so callers cannot add to it.
            fileList = Collections.emptyList();
        }
        return fileList;
    }
    
    public static boolean deleteFile(String dirPath, String fileName) {
        boolean success = false;
        try {
            FileHandle fileHandle = Gdx.files.local(dirPath + "/" + fileName);
            // Returns false when nothing was deleted, as well as after a logged exception.
            success = fileHandle.delete();
        } catch (Exception e) {
            Gdx.app.log(TAG, "Failed to delete file " + dirPath + "/" + fileName, e);
        }
        
        return success;
    }
    
    public static boolean deleteDirectory(String dirPath) {
        boolean success = false;
        try {
            FileHandle dirHandle = Gdx.files.local(dirPath);
            // Deletes the directory together with its contents.
            success = dirHandle.deleteDirectory();
        } catch (Exception e) {
            Gdx.app.log(TAG, "Failed to delete dir " + dirPath, e);
        }
        return success;
    }
}
