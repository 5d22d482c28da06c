package net.renroria.mobile.android.util;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * PNG encoder for pixmaps.
 */
public class PNG {

	/**
	 * @return the PNG file bytes of pixmap.
	 */
	public static byte[] write(Pixmap pixmap) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PixmapIO.PNG encoder = new PixmapIO.PNG();
		try {
			encoder.write(out, pixmap);
		} finally {
			encoder.dispose();
		}
		return out.toByteArray();
	}
}
