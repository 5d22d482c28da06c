/*
 * Re-encodes images as low-quality JPEG. File paths and byte arrays are decoded with BitmapFactory
 * and written through Bitmap.compress. The result comes back either as JPEG bytes or decoded again
 * into a Bitmap. The Bitmap-returning paths yield null for null input or data BitmapFactory cannot
 * decode.
 */
package net.renroria.mobile.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class AndroidImageUtils implements ImageUtils {
	/**
	 * JPEG quality on the 0 to 100 scale of Bitmap.compress; 10 keeps little detail in exchange
	 * for small output.
	 */
	private static final int DEFAULT_COMPRESS_RATIO = 10;

	@Override
	public Bitmap compress(final String file) {
		if (file == null) {
			return null;
		}
		final Bitmap bitmap = BitmapFactory.decodeFile(file);
		return compress(bitmap, DEFAULT_COMPRESS_RATIO);
	}

	@Override
	public Bitmap compress(final byte[] data) {
		if (data == null) {
			return null;
		}
		final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		return compress(bitmap, DEFAULT_COMPRESS_RATIO);
	}

	@Override
	public byte[] compressAsByte(byte[] data, int compressRatio) {
		// Unlike the compress overloads, this path expects non-null data that decodes to a Bitmap.
		final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, compressRatio, bos);
		byte[] compressedData = bos.toByteArray();
		return compressedData;
	}

	private Bitmap compress(final Bitmap bitmap, int compressRatio) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, compressRatio, bos);
		byte[] compressedData = bos.toByteArray();
		// Decoding the JPEG bytes again makes the returned Bitmap carry the compression loss
		// instead of only producing a smaller encoding.
		return BitmapFactory.decodeByteArray(compressedData, 0, compressedData.length);
	}
}
