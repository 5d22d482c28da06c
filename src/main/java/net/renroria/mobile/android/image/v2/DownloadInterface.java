/*
 * Starts or cancels the download of a URL, reporting results to a DownloadListener.
 */
package net.renroria.mobile.android.image.v2;

public interface DownloadInterface {

    public void download(String url, DownloadListener downloadListener);

    public void cancelDownload(String url);
}
