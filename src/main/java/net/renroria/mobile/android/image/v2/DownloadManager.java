/*
 * Runs URL downloads on a small daemon thread pool, at most one per URL at a time. download wraps
 * a DownloadTask in a FutureTask and records it in activeTasks under its URL. The task fetches
 * bytes through HttpInterface, reports to the listener and removes its entry when done.
 * cancelDownload removes the entry and cancels the future.
 */
package net.renroria.mobile.android.image.v2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

import javax.inject.Inject;

public class DownloadManager implements DownloadInterface {

    public static final int NUMBER_OF_THREADS = 3;

    /**
     * Holds queued and running downloads by URL. It is a ConcurrentHashMap because pool threads
     * remove entries while callers add them.
     */
    private Map<String, Future> activeTasks = new ConcurrentHashMap<String, Future>();
    private final HttpInterface httpInterface;
    private ExecutorService executor;

    @Inject
    public DownloadManager(final HttpInterface httpInterface) {
        this.httpInterface = httpInterface;
        executor = createExecutor();
    }

    private ExecutorService createExecutor() {
        return Executors.newFixedThreadPool(NUMBER_OF_THREADS, new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable r) {
                // Daemon threads do not keep the JVM from exiting; all of them share this one
                // name.
                Thread thread = new Thread(r, "ImageDownload-Thread");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    @Override
    public void download(String url, DownloadListener downloadListener) {
        // A second request for a URL that is already queued or running is dropped, and its
        // listener is never called.
        if (!activeTasks.containsKey(url)) {
            submitTask(new DownloadTask(url, downloadListener));
        }
    }

    private void submitTask(DownloadTask task) {
        FutureTask<Void> future = new FutureTask<Void>(task, null);
        // The entry is added before execute, so a task that finishes at once still finds its entry
        // and removes it.
        activeTasks.put(task.getUrl(), future);
        executor.execute(future);
    }

    @Override
    public void cancelDownload(String url) {
        Future future = activeTasks.remove(url);
        if (future != null) {
            // true interrupts a running task, while a queued task is skipped entirely and its
            // listener is not called.
            future.cancel(true);
        }
    }

    public int numberOfActiveTasks() {
        return activeTasks.size();
    }

    private final class DownloadTask implements Runnable {

        private final String url;
        private final DownloadListener downloadListener;

        public DownloadTask(String url, DownloadListener downloadListener) {
            this.url = url;
            this.downloadListener = downloadListener;
        }

        @Override
        public void run() {
            try {
                byte[] data = httpInterface.download(url);
                // A null result, which AndroidHttpImpl returns on HTTP errors, is reported as a
                // failure with no throwable.
                if (data == null) {
                    downloadListener.onFailed("download returned NULL.", null);
                } else {
                    downloadListener.onSuccess(data);
                }
            } catch (Exception e) {
                downloadListener.onFailed("Exception caught while downloading " + url, e);
            } finally {
                // Removing the entry in finally lets the URL be requested again after either
                // success or failure.
                activeTasks.remove(url);
            }
        }

        public String getUrl() {
            return url;
        }
    }
}
