/*
 * Byte cache keyed by URL; initialize prepares it before get, put, remove or clear are used.
 */
package net.renroria.mobile.android.image.v2;

public interface CacheInterface {

    public void initialize();

    public byte[] get(String url);

    public void put(String url, byte[] data);

    public void remove(String url);

    public void clear();
}
