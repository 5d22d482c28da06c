/*
 * Tests the trimming and auto-scaling helpers against the font shipped in the libGDX jar. Text is
 * measured with GlyphLayout and no texture is ever loaded. trim is checked at exact widths;
 * autoScaleLabel is checked at half the text's width, and again after the same label gets shorter
 * text.
 */
package net.renroria.mobile.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import net.renroria.mobile.android.TestFiles;

import org.junit.Test;

public class TextUtilsTest {
    private static final String NAME = "Christopher Columbus";

    /**
     * The font that ships in the libGDX jar, measured only: its page is never loaded.
     */
    private final BitmapFont font = new BitmapFont(
            new BitmapFont.BitmapFontData(new TestFiles("", null).classpath("com/badlogic/gdx/utils/lsans-15.fnt"), false) {
                // The empty override leaves every glyph without a region. Only metrics are read,
                // so the blank TextureRegion passed below just fills the font's single page.
                @Override
                public void setGlyphRegion(BitmapFont.Glyph glyph, TextureRegion region) {
                }
            }, new Array<TextureRegion>(new TextureRegion[] {new TextureRegion()}), true);

    private float width(String text) {
        // Gives the single-line width of the text in this font, which the tests use as the width
        // limit passed to trim.
        return new GlyphLayout(font, text).width;
    }

    @Test
    public void trimCutsTextToTheWidth() {
        // A limit exactly as wide as "Chris..." keeps five letters and the ellipsis. One unit over
        // the width of "Christopher..." still does not fit the next letter. The full name at its
        // own width is returned untrimmed.
        assertEquals("Chris...", TextUtils.trim(NAME, width("Chris..."), font));
        assertEquals("Christopher...", TextUtils.trim(NAME, width("Christopher...") + 1, font));
        assertEquals(NAME, TextUtils.trim(NAME, width(NAME), font));
    }

    @Test
    public void autoScaleLabelFitsTheTextInTheLabel() {
        Label label = new Label(NAME, new Label.LabelStyle(font, Color.WHITE));
        label.setWidth(width(NAME) / 2);
        TextUtils.autoScaleLabel(label);
        // A label half as wide as its text gets a font scale of about 0.5, within 0.01, and its
        // preferred width then fits inside it.
        assertEquals(0.5f, label.getFontScaleX(), 0.01f);
        assertTrue(label.getPrefWidth() <= label.getWidth() + 0.5f);

        // A reused label gets its scale back for text that fits.
        label.setText("Bo");
        TextUtils.autoScaleLabel(label);
        assertEquals(1f, label.getFontScaleX(), 0f);
    }
}
