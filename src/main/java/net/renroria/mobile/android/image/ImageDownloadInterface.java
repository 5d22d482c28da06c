/*
 * Starts an asynchronous image download for a URL, tagged with a target string.
 */
package net.renroria.mobile.android.image;

import net.renroria.mobile.android.facebook.tasks.AsyncTaskListener;

public interface ImageDownloadInterface {
    public void downloadImage(String url, AsyncTaskListener listener, String target);
}
