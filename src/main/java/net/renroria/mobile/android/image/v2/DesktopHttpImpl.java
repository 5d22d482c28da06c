/*
 * Reads the whole response body at a URL through java.net.URL into a byte array. Any I/O error
 * propagates to the caller as an exception instead of being turned into null.
 */
package net.renroria.mobile.android.image.v2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class DesktopHttpImpl implements HttpInterface {

    @Override
    public byte[] download(String url) throws Exception {
        InputStream inputStream = null;
        try {
            inputStream = new URL(url).openStream();
            // 200 KB read buffer, or 204,800 bytes; the output stream grows to hold the whole body
            // however large it is.
            byte[] data = new byte[200 * 1024];
            int count;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // read returns -1 at end of stream, which ends the loop, and the stream is closed in
            // finally whether or not reading succeeded.
            while ((count = inputStream.read(data)) > 0) {
                byteArrayOutputStream.write(data, 0, count);
            }
            return byteArrayOutputStream.toByteArray();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }
}
