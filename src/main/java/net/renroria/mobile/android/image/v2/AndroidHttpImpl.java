/*
 * Fetches an image over HTTP on Android and returns it re-encoded as PNG bytes. download sends a
 * GET through one lazily built shared client that uses a thread-safe connection manager. It
 * decodes the body with BitmapFactory and passes the Bitmap to bitmapToByteArray. A non-200
 * status, or any exception inside the try, yields null rather than a thrown exception, so callers
 * must check for null.
 */
package net.renroria.mobile.android.image.v2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayOutputStream;

import net.renroria.mobile.android.util.IOUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public class AndroidHttpImpl implements HttpInterface {

    private static final String TAG = AndroidHttpImpl.class.getSimpleName();

    // Use a ThreadSafeClientConnManager for all http requests.
    private DefaultHttpClient client;

    @Override
    public byte[] download(String url) throws Exception {
        byte[] bytes = null;

        HttpGet uriRequest = new HttpGet(url);
        try {
            HttpResponse httpResponse = getThreadSafeClient().execute(uriRequest);
            final int statusCode = httpResponse.getStatusLine().getStatusCode();
            // A non-200 status aborts the request, which releases the connection without reading
            // the body.
            if(statusCode != HttpStatus.SC_OK) {
                Gdx.app.log(TAG, "Error " + statusCode + " while retrieving bitmap from " + url);
                uriRequest.abort();
                return null;
            }
            final HttpEntity entity = httpResponse.getEntity();
            if(entity != null) {
                try {
                    byte[] original = IOUtils.readFully(entity.getContent());
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(original, 0, original.length);
                    bytes = bitmapToByteArray(bitmap);
                } finally {
                    // Consuming the entity in finally releases the pooled connection even when
                    // decoding or conversion fails.
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            uriRequest.abort();
            // The exception is logged and swallowed. The method then returns whatever bytes held,
            // which is null unless the PNG had already been produced.
            Gdx.app.log(TAG, "Something went wrong while retrieving bitmap from " + url + e.toString(), e);
        }

        return bytes;
    }

    // Lazily creates a single shared client and keeps it open.
    private synchronized DefaultHttpClient getThreadSafeClient() {
        if (client != null) {
            return client;
        }
        // This first client is built only to borrow its default params and scheme registry for the
        // thread-safe manager, and it is then replaced. Because the method is synchronized,
        // concurrent first calls still create only one shared client.
        client = new DefaultHttpClient();
        final ClientConnectionManager mgr = client.getConnectionManager();
        HttpParams params = client.getParams();
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
        return client;
    }

    private byte[] bitmapToByteArray(Bitmap bitmap) {
        // start with an initial estimation of the buffer's size.
        int size = bitmap.getWidth() * bitmap.getHeight() * 2;

        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream(size);

            // compress the bitmap.
            if(bitmap.compress(Bitmap.CompressFormat.PNG, 0, out)) {
                return out.toByteArray();
            }

            // compression failed, retry with a larger buffer.
            size = size * 3 / 2;
        }
    }
}
