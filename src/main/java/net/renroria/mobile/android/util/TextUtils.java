package net.renroria.mobile.android.util;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Text helpers for names, chip amounts and labels.
 */
public class TextUtils {
	private static final String ELLIPSIS = "...";

	public static boolean isNullOrEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * @return the first word of fullName, e.g. "John" for "John Smith"; fullName itself when it is
	 *         null, empty or a single word.
	 */
	public static String getFirstName(String fullName) {
		if (isNullOrEmpty(fullName)) {
			return fullName;
		}
		String trimmed = fullName.trim();
		int space = trimmed.indexOf(' ');
		return space > 0 ? trimmed.substring(0, space) : trimmed;
	}

	/**
	 * Groups the thousands with commas, e.g. 1234567 gives "1,234,567".
	 */
	public static String formatChips(long chips) {
		return format(chips, ',');
	}

	/**
	 * Groups the thousands with dots, e.g. 1234567 gives "1.234.567".
	 */
	public static String formatChipsWithDot(long chips) {
		return format(chips, '.');
	}

	private static String format(long chips, char separator) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setGroupingSeparator(separator);
		return new DecimalFormat("#,##0", symbols).format(chips);
	}

	/**
	 * Shortens text so that it fits in maxWidth when drawn with font, cutting characters from the
	 * end and adding "...". Text that fits is returned as it is.
	 */
	public static String trim(String text, float maxWidth, BitmapFont font) {
		if (isNullOrEmpty(text)) {
			return text;
		}
		GlyphLayout layout = new GlyphLayout(font, text);
		if (layout.width <= maxWidth) {
			return text;
		}
		for (int end = text.length() - 1; end > 0; end--) {
			String shortened = text.substring(0, end).trim() + ELLIPSIS;
			layout.setText(font, shortened);
			if (layout.width <= maxWidth) {
				return shortened;
			}
		}
		return ELLIPSIS;
	}

	/**
	 * Scales the label's font down so that its text fits in the label's width; text that fits is
	 * drawn at scale 1.
	 */
	public static void autoScaleLabel(Label label) {
		float textWidth = new GlyphLayout(label.getStyle().font, label.getText()).width;
		if (label.getWidth() > 0 && textWidth > label.getWidth()) {
			label.setFontScale(label.getWidth() / textWidth);
		} else {
			label.setFontScale(1f);
		}
	}

	/**
	 * Google+ image urls end with the size parameter "sz=<pixels>"; this sets it to size, e.g.
	 * ".../photo.jpg?sz=50" becomes ".../photo.jpg?sz=128". A url without it gets one.
	 */
	public static String replaceGooglePlusImageSize(String url, int size) {
		if (url.matches(".*[?&]sz=\\d+.*")) {
			return url.replaceAll("([?&])sz=\\d+", "$1sz=" + size);
		}
		return url + (url.indexOf('?') < 0 ? "?" : "&") + "sz=" + size;
	}
}
