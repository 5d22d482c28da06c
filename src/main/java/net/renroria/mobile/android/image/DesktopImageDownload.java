/*
 * Downloads an image on desktop and posts the result on the Otto bus. Each downloadImage call
 * queues a DownloadImageDesktopTask on a shared thread pool. When bytes come back through
 * onProfilePictureReceived, they are decoded into a Pixmap and posted as an
 * ImageDownloadResponseEvent carrying the target.
 */
package net.renroria.mobile.android.image;

import com.badlogic.gdx.graphics.Pixmap;
import com.squareup.otto.Bus;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import net.renroria.mobile.android.facebook.tasks.AsyncTaskListener;
import net.renroria.mobile.android.facebook.tasks.DownloadImageDesktopTask;
import net.renroria.mobile.android.image.event.ImageDownloadResponseEvent;
import net.renroria.mobile.android.log.Logger;

public class DesktopImageDownload implements ImageDownloadInterface, AsyncTaskListener {

    /**
     * At most five downloads run at once, and further tasks wait in the pool's queue.
     */
    private Executor executor = Executors.newFixedThreadPool(5);
    private Bus eventBus;
    private Logger logger;

    @Inject
    public DesktopImageDownload(Bus bus, Logger logger){
        this.eventBus = bus;
        this.logger = logger;
    }

    @Override
    public void downloadImage(String url, AsyncTaskListener listener, final String target) {
        // The listener does not reach the task. The result returns to this object, which posts it
        // on the bus with the target.
        DownloadImageDesktopTask downloadImageDesktopTask = new DownloadImageDesktopTask("", 0, 0, url, this, target);
        executor.execute(downloadImageDesktopTask);
    }

    @Override
    public void onProfilePictureReceived(String owner, int rows, int cols, byte[] result, String target) {
        // rows and cols are ignored; only the bytes and target reach the event.
        Pixmap pixmap = new Pixmap(result, 0, result.length);

        eventBus.post(new ImageDownloadResponseEvent(target, pixmap));
    }
}
