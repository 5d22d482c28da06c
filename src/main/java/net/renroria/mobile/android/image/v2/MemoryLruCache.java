package net.renroria.mobile.android.image.v2;

import net.renroria.mobile.android.common.util.LruCache;

/*
 * In-memory LRU cache keeping the last MAX_ENTRIES images. Until initialize is called, every call
 * is a miss or a no-op.
 */
public class MemoryLruCache implements CacheInterface {

    public static final int MAX_ENTRIES = 50;

    private LruCache<String, byte[]> cache;

    @Override
    public void initialize() {
        cache = new LruCache<String, byte[]>(MAX_ENTRIES);
    }

    @Override
    public byte[] get(String url) {
        return cache != null ? cache.get(url) : null;
    }

    @Override
    public void put(String url, byte[] data) {
        if (cache != null) {
            cache.put(url, data);
        }
    }

    @Override
    public void remove(String url) {
        if (cache != null) {
            cache.remove(url);
        }
    }

    @Override
    public void clear() {
        if (cache != null) {
            cache.evictAll();
        }
    }
}
