/*
 * Scrolls a scaled banner image leftwards from the right screen edge and restarts it at that edge
 * once it has fully left the screen.
 */
package net.renroria.mobile.goal.core.render.drawable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import net.renroria.mobile.goal.core.render.AbstractDrawable;
import net.renroria.mobile.goal.core.render.Layer;

public class AdBannerDrawable extends AbstractDrawable {

    private TextureRegion bannerImage;
    private float speed;
    private float x;
    private float y;
    private float width;
    private float height;
    private float shiftX;

    public AdBannerDrawable(Layer layer) {
        super(layer);
    }

    public AdBannerDrawable(Layer layer, TextureRegion bannerImage, float speed, float y, float scale) {
        super(layer);
        this.bannerImage = bannerImage;
        this.speed = speed;
        this.width = scale * (float) bannerImage.getRegionWidth();
        this.height = scale * (float) bannerImage.getRegionHeight();
        this.x = Gdx.graphics.getWidth();
        this.y = y;
    }

    @Override
    public void draw(Batch spriteBatch, float time) {
        // Covers one screen width every speed time units: with a 1080-pixel screen, speed 10 and
        // time 0.016, shiftX is about 1.73 pixels.
        shiftX = (Gdx.graphics.getWidth() * time) / speed;
        x -= shiftX;
        spriteBatch.draw(bannerImage, x, y, width, height);

        // Wraps once x passes minus the scaled width.
        if (x < -width) {
            x = Gdx.graphics.getWidth();
        }
    }
}
