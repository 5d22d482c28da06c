/*
 * Caches image bytes by URL in a size-bounded directory. initialize opens the cache, and until
 * that succeeds the cache field stays null. It also stays null if storage is missing or opening
 * fails, and then every operation does nothing or returns null. Entries hold a single value at
 * index 0, and all failures are logged rather than thrown, so callers treat an error the same as a
 * miss.
 */
package net.renroria.mobile.android.image.v2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.protocol.ProtocolUtil;
import net.renroria.mobile.android.util.IOUtils;

/*
 * Disk LRU cache on external storage, entries keyed by the MD5 of the given key.
 */
public class DiskCache implements CacheInterface {

    /**
     * Equals 1,048,576 bytes, so the cache limit below is 10,485,760 bytes.
     */
    public static final long MEGABYTES = 1024L * 1024L;

    /**
     * Directory name taken relative to the external storage root.
     */
    private static String PEAK_GLOABAL_DISK_CACHE_PATH = "net.renroria.images";

    private final ApplicationBuildInterface buildInterface;

    private final Logger log;

    private DiskLruCache cache;

    @Inject
    public DiskCache(final ApplicationBuildInterface buildInterface, Logger log) {
        this.buildInterface = buildInterface;
        this.log = log;
    }

    @Override
    public void initialize() {
        createCache(buildInterface, log);
    }

    private void createCache(final ApplicationBuildInterface buildInterface, final Logger log) {
        if (Gdx.files.isExternalStorageAvailable()) {
            try {
                FileHandle fileHandle = Gdx.files.external(PEAK_GLOABAL_DISK_CACHE_PATH);
                File file = fileHandle.file();
                // Each entry holds one value. The app version code is passed to DiskLruCache as
                // its version, and total size is capped at 10 MB, beyond which the least recently
                // used entries are evicted.
                cache = DiskLruCache.open(file, buildInterface.getAppVersionCode(), 1, 10 * MEGABYTES);
            } catch (Exception e) {
                // On failure cache remains null, which leaves this instance disabled.
                log.e("Failed to initialize disk lru cache.", e);
            }
        }
    }

    @Override
    public byte[] get(String url) {
        if (!isCacheAvailable()) {
            return null;
        }

        long startTs = System.currentTimeMillis();
        InputStream inputStream = null;
        DiskLruCache.Snapshot snapshot = null;

        try {
            // A miss gives a null snapshot and an immediate null result; the finally block still
            // runs but has nothing to close.
            snapshot = cache.get(ProtocolUtil.md5(url));
            if (snapshot == null) {
                return null;
            }
            inputStream = snapshot.getInputStream(0);
            byte[] data = IOUtils.readFully(inputStream);
            log.d(url + " fetched from disk in " + (System.currentTimeMillis() - startTs) + " ms.");
            return data;
        } catch (Exception e) {
            // Errors fall through to the final null return after the stream and snapshot are
            // closed.
            log.e("Failed to get " + url + " from disk lru cache.", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignore) {
                }
            }
            if (snapshot != null) {
                // Closing the snapshot releases the file handles it holds for this entry.
                snapshot.close();
            }
        }
        return null;
    }

    @Override
    public void put(String url, byte[] data) {
        if (!isCacheAvailable()) {
            return;
        }

        try {
            // Any failure here, including an edit that cannot be started for this key, is logged
            // and leaves the entry unwritten.
            DiskLruCache.Editor editor = cache.edit(ProtocolUtil.md5(url));
            saveData(data, editor);
        } catch (Exception e) {
            log.e("Failed to save " + url + " into disk lru cache", e);
        }
    }

    @Override
    public void remove(String url) {
        if (!isCacheAvailable()) {
            return;
        }

        try {
            cache.remove(ProtocolUtil.md5(url));
        } catch (Exception e) {
            log.e("Failed to remove " + url + " from disk lru cache.", e);
        }
    }

    private void saveData(byte[] data, DiskLruCache.Editor editor) throws Exception {
        OutputStream out = null;
        try {
            // The order matters: the buffered bytes are flushed, then the journal, then the edit
            // is committed, so the committed entry holds all of data.
            out = new BufferedOutputStream(editor.newOutputStream(0));
            out.write(data);
            out.flush();
            cache.flush();
            editor.commit();
        } catch (Exception e) {
            if (editor != null) {
                try {
                    // Aborting discards the partial write so the key never points at a
                    // half-written value. The original exception is then rethrown to put.
                    editor.abort();
                } catch (Exception ignore) {
                }
            }
            throw e;
        } finally {
            if (out != null) {
                // The stream is closed only after commit or abort has run.
                out.close();
            }
        }
    }

    @Override
    public void clear() {
        if (isCacheAvailable()) {
            try {
                // delete removes every entry and closes the cache, so createCache must reopen an
                // empty one before further use.
                cache.delete();
                createCache(buildInterface, log);
            } catch (Exception e) {
                log.e("Exception caught while deleting disk lru cache");
            }
        }
    }

    private boolean isCacheAvailable(){
        // This null check gates every public operation except initialize.
        return cache != null;
    }
}
