/*
 * Contract for objects that Renderer draws each frame with the batch and time, and looks up by
 * name, layer and visibility.
 */
package net.renroria.mobile.goal.core.render;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface Drawable {
    public void draw(Batch spriteBatch, float time);

    public String getName();

    public void setName(String name);

    public Layer getLayer();

    public void setLayer(Layer layer);

    public boolean isVisible();

    public void setVisible(boolean visible);
}
