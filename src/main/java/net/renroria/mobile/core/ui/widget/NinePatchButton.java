package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

/**
 * A text button whose background is a nine-patch of the texture, stretched around its (possibly
 * multi-line) text. The patch rectangle is the stretching centre of the texture, in pixels from
 * its top left corner; the corners outside it keep their size.
 */
public class NinePatchButton extends TextButton {

    /**
     * @param upColor   tint of the background when the button is up.
     * @param downColor tint of the background while it is pressed.
     * @param padding   space between the text and the background's edges.
     */
    public NinePatchButton(String text, Texture texture, Rectangle patch, Color upColor, Color downColor, BitmapFont font, int padding) {
        super(text, createStyle(texture, patch, upColor, downColor, font));
        pad(padding);
        setSize(getPrefWidth(), getPrefHeight());
    }

    private static TextButtonStyle createStyle(Texture texture, Rectangle patch, Color upColor, Color downColor, BitmapFont font) {
        int left = (int) patch.x;
        int top = (int) patch.y;
        int right = texture.getWidth() - left - (int) patch.width;
        int bottom = texture.getHeight() - top - (int) patch.height;
        NinePatchDrawable drawable = new NinePatchDrawable(new NinePatch(texture, left, right, top, bottom));
        return new TextButtonStyle(drawable.tint(upColor), drawable.tint(downColor), null, font);
    }
}
