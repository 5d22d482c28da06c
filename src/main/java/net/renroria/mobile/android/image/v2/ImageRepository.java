package net.renroria.mobile.android.image.v2;

import com.squareup.otto.Bus;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.inject.Inject;
import javax.inject.Named;

import net.renroria.mobile.android.log.Logger;

public class ImageRepository {
    /*
        The main class for image cache mechanism
     */

    private Executor executor = Executors.newFixedThreadPool(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread newThread = new Thread(r, "ImageRepo-Thread");
            newThread.setDaemon(true);
            return newThread;
        }
    });

    @Inject
    @Named("memoryCache")
    CacheInterface memoryCache;
    @Inject
    @Named("diskCache")
    CacheInterface diskCache;
    @Inject
    DownloadManager downloadManager;
    @Inject
    Bus bus;
    @Inject
    Logger log;

    /**
     * Initialize all caches.
     * <p/>
     * This function initializes all caches.
     * Call this function on your application start to initalize caches.
     */
    public void initialize() {
        log.d("Initializing caches.");
        memoryCache.initialize();
        diskCache.initialize();
    }

    /**
     * Passes a null target, which is carried unchanged into the ImageEvent.
     */
    public void requestImage(String url) {
        requestImage(url, null);
    }

    /**
     * Find the image for a given url and post it to the bus
     * <p/>
     * Find the image first in memory cache, otherwise check disk cache, otherwise download it.
     * The result is posted to the bus as an ImageEvent.
     *
     * @param url
     */
    public void requestImage(final String url, final String target) {

        // A memory hit posts synchronously on the caller's thread. A miss posts later from a
        // background thread.
        byte[] bytes = memoryCache.get(url);
        if (bytes != null) {
            bus.post(new ImageEvent(ImageEvent.Source.MEMORY, bytes, url, target));
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    requestImageAsync(url, target);
                }
            });
        }
    }


    private void requestImageAsync(final String url, final String target) {
        byte[] bytes = diskCache.get(url);
        if (bytes != null) {
            // Promotes a disk hit so the next request for this url is served from memory.
            memoryCache.put(url, bytes);
            bus.post(new ImageEvent(ImageEvent.Source.DISK, bytes, url, target));
        } else {
            downloadManager.download(url, new DownloadListener() {

                @Override
                public void onSuccess(byte[] data) {
                    // Both caches are filled before posting, so a subscriber that requests the url
                    // again hits memory.
                    memoryCache.put(url, data);
                    diskCache.put(url, data);

                    ImageRepository.this.bus.post(new ImageEvent(ImageEvent.Source.NETWORK, data, url, target));
                    log.d(url + " downloaded and cached.");
                }

                @Override
                public void onFailed(String errorMessage, Throwable throwable) {
                    // A failure is only logged. No ImageEvent reaches the bus for this url.
                    log.w("Image not found " + errorMessage);
                    if (throwable != null) {
                        log.w(throwable.getMessage(), throwable);
                    }
                }
            });
        }
    }


    /**
     * Clears the cache
     * <p/>
     * Clear memory and disk cache
     */
    public void clearCache() {
        diskCache.clear();
        memoryCache.clear();
    }

    void removeFromMemoryCache(String url) {
        memoryCache.remove(url);
    }

    void removeFromDiskCache(String url) {
        diskCache.remove(url);
    }

    /**
     * Remove a single element from all caches
     *
     * @param key
     */

    public void removeFromCache(String key) {
        memoryCache.remove(key);
        diskCache.remove(key);
        log.d("key : " + key + " removed from all caches!");
    }

    /**
     * Cancel the download of a requested image
     *
     * @param url
     */
    public void cancelImageRequest(String url) {
        // Only a pending download is affected. Cache lookups already queued on the executor still
        // run.
        downloadManager.cancelDownload(url);
    }

    /**
     * Replaces the worker for later requests. Tasks already queued stay on the old executor.
     */
    void setExecutor(Executor executor) {
        this.executor = executor;
    }
}
