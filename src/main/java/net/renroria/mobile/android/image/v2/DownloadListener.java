/*
 * Receives either the downloaded bytes or a failure message with an optional cause.
 */
package net.renroria.mobile.android.image.v2;

public interface DownloadListener {

    public void onSuccess(byte[] data);

    public void onFailed(String message, Throwable throwable);
}
