package net.renroria.mobile.goal.core.ui.model;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import net.renroria.mobile.goal.core.render.Drawable;
import net.renroria.mobile.goal.core.render.Layer;

/**
 * A libGDX sprite that Renderer can draw. A new sprite is visible and named "".
 */
public class Sprite extends com.badlogic.gdx.graphics.g2d.Sprite implements Drawable {

    private boolean visible = true;
    private String name = "";
    private Layer layer;

    public Sprite(TextureRegion region) {
        super(region);
    }

    public Sprite(Texture texture) {
        super(texture);
    }

    /**
     * Renderer passes the frame time as the second argument, which the libGDX sprite would take
     * as an alpha modulation, so it is ignored here and the sprite keeps its own colour.
     */
    @Override
    public void draw(Batch spriteBatch, float time) {
        draw(spriteBatch);
    }

    /**
     * A position is where the sprite's origin goes, as the game places its sprites (AnimatedSprite, its animated twin,
     * does the same): a central sprite is centred on it, an x-central one stands on it.
     */
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x - getOriginX(), y - getOriginY());
    }

    @Override
    public void setX(float x) {
        super.setX(x - getOriginX());
    }

    @Override
    public void setY(float y) {
        super.setY(y - getOriginY());
    }

    @Override
    public float getX() {
        return super.getX() + getOriginX();
    }

    @Override
    public float getY() {
        return super.getY() + getOriginY();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Layer getLayer() {
        return layer;
    }

    @Override
    public void setLayer(Layer layer) {
        this.layer = layer;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
