/*
 * AsyncTask that fetches an image over HTTP and decodes it to a Bitmap off the UI thread. It then
 * re-encodes the Bitmap as PNG bytes and hands them to an AsyncTaskListener in onPostExecute. The
 * URL is the first argument to execute, and userId, width, height and target are only passed back
 * to the listener. Every download uses one lazily created static HTTP client with a thread-safe
 * connection manager, so concurrent tasks can share it. If the download or decode fails, the
 * result is null and the listener is not called.
 */
package net.renroria.mobile.android.facebook.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public class DownloadImageTask extends AsyncTask<String, Void, byte[]> {
	
    public static final String TAG = "DownloadImageTask";
    /**
     * Shared by every instance. getThreadSafeClient creates it on first use and returns the same
     * object afterwards.
     */
    private static DefaultHttpClient client;

    private String userId;
    private AsyncTaskListener listener;
    private String target;
	private int width;
	private int height;

	/**
	 * Leaves the listener null, so setListener must be called before the task finishes with a
	 * picture.
	 */
	public DownloadImageTask() {
		this.userId = null;
        this.listener = null;
	}

    public DownloadImageTask(String userId, AsyncTaskListener listener) {
		this.userId = userId;
        this.listener = listener;
	}

    public DownloadImageTask(String userId, int width, int height, String target, AsyncTaskListener listener) {
    	this(userId, listener);
		this.target = target;
		this.width = width;
		this.height = height;
	}
    
    public DownloadImageTask(String userId,  String target, AsyncTaskListener listener) {
    	this(userId, listener);
    	this.target = target;
	}

    @Override
    protected byte[] doInBackground(String... urls) {
        // Only the first URL is used, and any further arguments are ignored.
        String url = urls[0];
        byte[] result = null;
        Bitmap picture = downloadBitmap(url);
        
		if (picture != null) {
			// Starting capacity for the output buffer, for example 10000 bytes for a 100x50
			// bitmap. The stream grows past this if the PNG needs more room.
			int byteSize = picture.getWidth() * picture.getHeight() * 2; // Enough bytes to hold 2 bytes/pixel.
		    for (;;) {
		        ByteArrayOutputStream os = new ByteArrayOutputStream(byteSize);
		        if(picture.compress(Bitmap.CompressFormat.PNG, 0 /* 0 means compress for smallest size */, os)){
		            result = os.toByteArray();
		            break;
		        }
		        // When compress reports failure, the next attempt starts with a buffer 1.5 times
		        // larger, for example 10000 becomes 15000.
		        byteSize = (byteSize * 3) / 2;
		    }
		}
        
        return result;
    }

    @Override
    protected void onPostExecute(byte[] picture) {
    	// Runs on the UI thread. A null result means the status check, the download or the decode
    	// failed, so nothing is reported.
    	if(picture != null) {
    		listener.onProfilePictureReceived(userId, width, height, picture, target);
    	}
    }

    public void setListener(AsyncTaskListener listener) {
    	this.listener = listener;
    }

    /**
     * Returns the decoded Bitmap, or null when the status is not 200, the response has no entity,
     * decoding fails or any exception is thrown.
     */
    public static Bitmap downloadBitmap(String url) {
        
    	Bitmap bitmap = null;
        // Utilize getThreadSafeClient
        final HttpGet getRequest = new HttpGet(url);
        
        try {
            HttpResponse response = getThreadSafeClient().execute(getRequest);
            
            final int statusCode = response.getStatusLine().getStatusCode();
            // Responses other than 200 are drained with consumeContent so their pooled connection
            // can be released for reuse.
            if (statusCode != HttpStatus.SC_OK) { 
                Log.w(TAG, "Error " + statusCode + " while retrieving bitmap from " + url); 
                if (response.getEntity() != null) {
                    response.getEntity().consumeContent();
                }
                
                return bitmap;
            }
            
            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent(); 
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    
                } finally {
                    if (inputStream != null) {
                        inputStream.close();  
                    }
                    // Runs after the stream is closed, so the entity is fully consumed and its
                    // connection goes back to the manager.
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            // Could provide a more explicit error message for IOException or IllegalStateException
            getRequest.abort();
            Log.e(TAG, "Something went wrong while retrieving bitmap from " + url + e.toString());
        }
        
        return bitmap;
    }
    
    /**
     * synchronized so that concurrent first calls create only one client.
     */
    public static synchronized DefaultHttpClient getThreadSafeClient() {
		// Reuse the default client's params and scheme registry with a thread-safe connection manager.
		if (client != null) {
			return client;
		} 
		else {
			// This first client exists only to supply its default params and scheme registry to
			// the thread-safe manager. The client kept in the field is the one built next.
			client = new DefaultHttpClient();
			final ClientConnectionManager mgr = client.getConnectionManager();
			final HttpParams params = client.getParams();
			client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
			return client;
		}
    }
}
