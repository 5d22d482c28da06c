/*
 * Holds one texture region and a rectangle and draws the region stretched to fill that rectangle
 * whenever the renderer asks; name, layer and visibility come from AbstractDrawable, and each
 * setter changes what the next draw shows.
 */
package net.renroria.mobile.goal.core.render.drawable;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import net.renroria.mobile.goal.core.render.AbstractDrawable;
import net.renroria.mobile.goal.core.render.Layer;

/**
 * Draws one texture region stretched over the rectangle x, y, width, height.
 */
public class RegionDrawable extends AbstractDrawable {

    private TextureRegion region;
    private float x;
    private float y;
    private float width;
    private float height;

    public RegionDrawable(Layer layer, TextureRegion region, float x, float y, float width, float height) {
        super(layer);
        this.region = region;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw(Batch spriteBatch, float time) {
        // The time argument is not used, so the region looks the same every frame; its own size is
        // ignored, e.g. a 32x32 region with width 64 and height 16 comes out twice as wide and
        // half as tall.
        spriteBatch.draw(region, x, y, width, height);
    }

    public TextureRegion getDrawable() {
        return region;
    }

    public void setDrawable(TextureRegion region) {
        this.region = region;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
