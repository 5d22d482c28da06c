package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A label drawn over a copy of its text in the shadow colour, moved right and down.
 */
public class ShadowLabel extends Label {

    private static final float SHADOW_OFFSET = 2f;

    private Color shadowColor;
    private Color tempColor = new Color();

    public ShadowLabel(CharSequence text, LabelStyle style, Color shadowColor) {
        super(text, style);
        this.shadowColor = new Color(shadowColor);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        validate();
        BitmapFontCache cache = getBitmapFontCache();
        tempColor.set(shadowColor);
        tempColor.a *= getColor().a * parentAlpha;
        cache.tint(tempColor);
        cache.setPosition(getX() + SHADOW_OFFSET, getY() - SHADOW_OFFSET);
        cache.draw(batch);
        // The label draws its own text at its position and colour on top.
        super.draw(batch, parentAlpha);
    }
}
