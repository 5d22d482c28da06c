/*
 * Cycles an Image through a fixed list of atlas regions by wall-clock time, so frames stay in step
 * with real time whatever the frame rate and across instances sharing a style.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

public class SequentialImage extends Image {
    SequentialImageStyle style;
    Drawable[] drawables;
    int oldFrame = -1;

    public SequentialImage(SequentialImageStyle style) {
        this.style = style;

        drawables = new Drawable[style.images.size];
        for (int i = 0; i < drawables.length; i++) {
            drawables[i] = new TextureRegionDrawable(style.images.get(i));
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Milliseconds divided by frameDuration give a tick count, wrapped into the frame range:
        // 12345 ms, 100 ms, 4 images gives 123 % 4 = 3. frameDuration and the image count must be
        // non-zero.
        int frame = (int) (System.currentTimeMillis() / style.frameDuration % drawables.length);
        if (frame != oldFrame) {
            setDrawable(drawables[frame]);
            oldFrame = frame;
        }
    }

    public static class SequentialImageStyle {
        public Array<TextureAtlas.AtlasRegion> images;
        public int frameDuration;
    }
}
