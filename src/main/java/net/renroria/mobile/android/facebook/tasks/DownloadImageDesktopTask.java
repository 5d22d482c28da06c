/*
 * Runnable that downloads a URL with plain java.net streams and passes the raw bytes to an
 * AsyncTaskListener on whatever thread runs it. Width, height and target are only passed back to
 * the listener and have no effect on the download. With the three-argument constructor they stay
 * at 0, 0 and null.
 */
package net.renroria.mobile.android.facebook.tasks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadImageDesktopTask implements Runnable {
	private String url;
	private String userId;
	private int width;
	private int height;
	private AsyncTaskListener listener;
	private String target;
	
	public DownloadImageDesktopTask(String userId, String url, AsyncTaskListener listener) {
		this.listener = listener;
		this.userId = userId;
		this.url = url;
	}
	
	public DownloadImageDesktopTask(String userId, int width, int height, String url, AsyncTaskListener listener, String target) {
		this(userId, url, listener);
		this.target = target;
		this.width = width;
		this.height = height;
	}

	@Override
	public void run() {
		URL imageUrl;
		InputStream inStream = null;
		try {
			imageUrl = new URL(url);
			inStream = imageUrl.openStream();
			
			// Reads in 200 KB chunks. The loop stops when read returns -1 at end of stream, and
			// the output stream grows as needed.
			final byte[] buff = new byte[200 * 1024];
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int read = 0;
			while( (read = inStream.read(buff)) > 0 ) {
			    out.write(buff, 0, read);
			}
	
			listener.onProfilePictureReceived(userId, width, height, out.toByteArray(), target);
		} 
		catch (MalformedURLException e) {
			// If the URL is malformed or an I/O error occurs, the listener is never called and the
			// stack trace is only printed.
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if (inStream != null) {
				try {
					inStream.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
