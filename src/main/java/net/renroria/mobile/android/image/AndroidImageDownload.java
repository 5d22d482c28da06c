/*
 * Downloads an image on Android and posts the result on the Otto bus. downloadImage starts a
 * DownloadImageTask on the activity's UI thread and hands it this object. onProfilePictureReceived
 * then decodes the returned bytes into a Pixmap and posts an ImageDownloadResponseEvent tagged
 * with the target. initialize must be called with an Activity before downloadImage, or the
 * activity field is null.
 */
package net.renroria.mobile.android.image;

import android.app.Activity;

import com.badlogic.gdx.graphics.Pixmap;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import net.renroria.mobile.android.facebook.tasks.AsyncTaskListener;
import net.renroria.mobile.android.facebook.tasks.DownloadImageTask;
import net.renroria.mobile.android.image.event.ImageDownloadResponseEvent;
import net.renroria.mobile.android.log.Logger;

public class AndroidImageDownload implements ImageDownloadInterface, AsyncTaskListener {

    private Activity activity;
    private Bus eventBus;
    private Logger logger;

    public void initialize(Activity activity){
        this.activity = activity;
    }

    @Inject
    public AndroidImageDownload(Bus bus, Logger logger){
        this.eventBus = bus;
        this.logger = logger;
    }

    @Override
    public void downloadImage(String url, AsyncTaskListener listener, final String target) {
        final String requestUrl = url;
        // The task is created and executed on the UI thread, as Android AsyncTask requires. The
        // listener argument is not used.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DownloadImageTask asyncTask = new DownloadImageTask("", target, AndroidImageDownload.this);
                asyncTask.execute(new String[] {requestUrl});
            }
        });
    }

    @Override
    public void onProfilePictureReceived(String owner, int row, int col, byte[] result, String target) {
        // Decodes the encoded image bytes; owner, row and col are ignored. The subscriber that
        // receives the Pixmap holds a native resource that must be disposed.
        Pixmap pixmap = new Pixmap(result, 0, result.length);

        eventBus.post(new ImageDownloadResponseEvent(target, pixmap));
    }
}
