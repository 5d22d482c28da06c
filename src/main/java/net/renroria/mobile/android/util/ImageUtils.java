package net.renroria.mobile.android.util;

import android.graphics.Bitmap;

/**
 * Makes images smaller by JPEG compression.
 */
public interface ImageUtils {

	Bitmap compress(String file);

	Bitmap compress(byte[] data);

	/**
	 * @param compressRatio the JPEG quality, 0 to 100.
	 * @return the JPEG bytes of the image in data.
	 */
	byte[] compressAsByte(byte[] data, int compressRatio);
}
