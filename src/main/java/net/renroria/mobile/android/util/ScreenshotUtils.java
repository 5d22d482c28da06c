/*
 * Captures the current libGDX frame as downscaled Pixmaps and holds them until they are saved as
 * compressed files in local storage. Saved files can be posted as multipart uploads with OkHttp.
 * takeScreenshot appends to the shared screenshots list, while saveScreenShots and dispose drain
 * it and free each Pixmap, so captures are owned here until one of those runs. uploadScreenshots
 * saves pending captures first, then uploads each file, deleting it whatever the outcome. The
 * listener hears only successful filenames, and uploads block the calling thread.
 */
package net.renroria.mobile.android.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.ScreenUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestHelper;

public class ScreenshotUtils {

	private static final int DEFAULT_COMPRESS_RATIO = 10;
	/**
	 * Content type declared for the file part built in doHttpExecute.
	 */
	private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
	public static final int DEFAULT_WIDTH = 800;

	/**
	 * Suffix appended to a millisecond timestamp in saveScreenShots; it does not change how the
	 * written bytes are encoded.
	 */
	private String extention = ".png";

	private List<Pixmap> screenshots = new ArrayList<Pixmap>();
	private ImageUtils imageUtils;
	private Logger log;
	private HttpRequestHelper httpRequestHelper;

	@Inject
	public ScreenshotUtils(ImageUtils imageUtils, Logger log, HttpRequestHelper httpRequestHelper) {
		this.imageUtils = imageUtils;
		this.log = log;
		this.httpRequestHelper = httpRequestHelper;
	}

	public void takeScreenshot() {
		log.d("Take Screenshot");
		try {
			// yDown is true because the framebuffer is read bottom row first, so the rows are
			// reversed to make row 0 the top of the screen.
			Pixmap pixmap = getScreenshot(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
			int screenshotWidth = getScreenshotWidth(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			int screenshotHeight = getScreenshotHeight(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			log.d("Screenshot scale width : " + screenshotWidth + " height : " + screenshotHeight);
			Pixmap destPixmap = new Pixmap(screenshotWidth, screenshotHeight, Pixmap.Format.RGBA8888);
			// Scales the whole screen region into the smaller destination; a 1080x1920 portrait
			// screen becomes 450x800.
			destPixmap.drawPixmap(pixmap, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 0, 0, destPixmap.getWidth(), destPixmap.getHeight());
			// Only destPixmap is kept, and saveScreenShots or dispose must free it later.
			pixmap.dispose();
			screenshots.add(destPixmap);
		} catch (Exception exc) {
			log.e("Could not take screenshot ", exc);
		}
	}

	public List<String> saveScreenShots() {
		List<String> filenames = new ArrayList<String>();
		for (Iterator<Pixmap> iter = screenshots.iterator(); iter.hasNext(); ) {
			Pixmap pixmap = iter.next();
			try {
				// Returned names are relative to Gdx local storage, which doHttpExecute resolves
				// the same way.
				String filename = System.currentTimeMillis() + extention;
				log.d("Saving Screenshot : " + filename);
				// The Pixmap is encoded with PNG.write, then compressAsByte decodes those bytes
				// and re-encodes them as JPEG at quality 10.
				byte[] compressedData = imageUtils.compressAsByte(PNG.write(pixmap), DEFAULT_COMPRESS_RATIO);
				Gdx.files.local(filename).writeBytes(compressedData, false);
				filenames.add(filename);
			} catch (Exception exc) {
				log.e("Could not save screenshot ", exc);
			} finally {
				// A failed save is only logged, but its Pixmap is still freed and removed, so the
				// returned list can be shorter than the number of captures while the queue always
				// ends empty.
				pixmap.dispose();
			}
			iter.remove();
		}
		return filenames;
	}

	public void dispose() {
		log.d("Dispose Screenshots");
		for (Iterator<Pixmap> iter = screenshots.iterator(); iter.hasNext(); ) {
			Pixmap pixmap = iter.next();
			pixmap.dispose();
			iter.remove();
		}
	}

	/**
	 * Reads a w by h framebuffer region and optionally reverses its row order in place, assuming 4
	 * bytes per pixel as in RGBA8888.
	 */
	private Pixmap getScreenshot(int x, int y, int w, int h, boolean yDown) {
		Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(x, y, w, h);

		if (yDown) {
			// Flip the rows vertically
			ByteBuffer pixels = pixmap.getPixels();
			int numBytes = w * h * 4;
			byte[] lines = new byte[numBytes];
			int numBytesPerLine = w * 4;
			for (int i = 0; i < h; i++) {
				// Output row i takes source row h-i-1; with h=3, source rows 2, 1, 0 become rows
				// 0, 1, 2.
				pixels.position((h - i - 1) * numBytesPerLine);
				pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
			}
			// clear resets position to 0 so the flipped rows overwrite the buffer from its start.
			pixels.clear();
			pixels.put(lines);
		}

		return pixmap;
	}

	/**
	 * Uploads one already-saved local file and reports a list holding its name only on a
	 * successful response; the file is deleted either way.
	 */
	public void uploadScreenshotFile(String uploadUrl, String filename, String fileDataParameterName, Map<String, String> extraParameters, ScreenshotListener listener) {
		List<String> files = new ArrayList<String>();
		OkHttpClient httpClient = new OkHttpClient();
		// The URL goes through httpRequestHelper.addClientParameters before the request is built.
		if (doHttpExecute(httpClient, filename, httpRequestHelper.addClientParameters(uploadUrl), fileDataParameterName, extraParameters)) {
			files.add(filename);
		}
		if (listener != null) {
			listener.onScreenshotUploaded(files);
		}
	}

	public void uploadScreenshots(String uploadUrl, String fileDataParameterName, Map<String, String> extraParameters, ScreenshotListener listener) {
		// Saving first drains the in-memory captures, so they are gone even if every upload fails.
		List<String> filenames = saveScreenShots();
		List<String> files = new ArrayList<String>();
		OkHttpClient httpClient = new OkHttpClient();
		for (String filename : filenames) {
			if (doHttpExecute(httpClient, filename, httpRequestHelper.addClientParameters(uploadUrl), fileDataParameterName, extraParameters)) {
				files.add(filename);
			}
		}
		if (listener != null) {
			listener.onScreenshotUploaded(files);
		}
	}

	private boolean doHttpExecute(OkHttpClient httpClient, String filename, String uploadUrl, String fileDataParameterName, Map<String, String> extraParameters) {
		boolean uploaded = false;
		FileHandle fileHandle = Gdx.files.local(filename);
		RequestBody postParameterRequestBody = null;
		// Extra parameters are form-encoded into one body that becomes a single additional
		// multipart part; a null or empty map adds nothing.
		if (extraParameters != null && extraParameters.size() > 0) {
			log.d("Adding post parameters");
			FormEncodingBuilder builder = new FormEncodingBuilder();
			for (String parameterName : extraParameters.keySet()) {
				String parameterValue = extraParameters.get(parameterName);
				log.d("Post Parameter Name : " + parameterName + " Value : " + parameterValue);
				builder.add(parameterName, parameterValue);
			}
			postParameterRequestBody = builder.build();
		}
		MultipartBuilder multipartBuilder = new MultipartBuilder()
				.type(MultipartBuilder.FORM)
				.addFormDataPart(fileDataParameterName, filename, RequestBody.create(MEDIA_TYPE_PNG, fileHandle.file()));

		if (postParameterRequestBody != null) {
			multipartBuilder.addPart(postParameterRequestBody);
		}

		RequestBody requestBody = multipartBuilder.build();


		Request request = new Request.Builder()
				.url(uploadUrl)
				.post(requestBody)
				.build();

		try {
			// execute blocks until the server answers or an IOException is thrown.
			final Response response = httpClient.newCall(request).execute();
			log.d("ScreenshotUtils Upload Response : " + response.body().string());
			// Only a 2xx status counts as uploaded; the body is read just for logging.
			uploaded = response.isSuccessful();
		} catch (IOException exc) {
			log.e("Error occurred while uploading screenshot : " + exc);
		} finally {
			// The local file is deleted after every attempt, successful or not, so a failed upload
			// leaves nothing on disk to retry.
			fileHandle.delete();
		}
		return uploaded;
	}

	public void setExtention(String extention) {
		this.extention = extention;
	}

	public interface ScreenshotListener {
		void onScreenshotUploaded(List<String> files);
	}

	/**
	 * Caps the longer side at DEFAULT_WIDTH and keeps the aspect ratio: 1920x1080 gives 800, while
	 * 1080x1920 gives 800*1080/1920 = 450. Square sizes take the landscape branch.
	 */
	public static int getScreenshotWidth(int width, int height) {
		if (width < height) {
			if (height > DEFAULT_WIDTH) {
				width = (int) (DEFAULT_WIDTH * (float) width / (float) height);
			}
		} else {
			if (width > DEFAULT_WIDTH) {
				width = DEFAULT_WIDTH;
			}
		}
		return width;
	}

	/**
	 * Mirrors getScreenshotWidth: 1920x1080 gives 800*1080/1920 = 450, and a size with both sides
	 * at most 800 comes back unchanged.
	 */
	public static int getScreenshotHeight(int width, int height) {
		if (width < height) {
			if (height > DEFAULT_WIDTH) {
				height = DEFAULT_WIDTH;
			}
		} else {
			if (width > DEFAULT_WIDTH) {
				height = (int) (DEFAULT_WIDTH * (float) height / (float) width);
			}
		}
		return height;
	}
}
