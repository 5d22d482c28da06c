/*
 * Fetches the bytes at a URL synchronously; implementations may return null or throw on failure.
 */
package net.renroria.mobile.android.image.v2;

public interface HttpInterface {

    public byte[] download(String url) throws Exception;
}
