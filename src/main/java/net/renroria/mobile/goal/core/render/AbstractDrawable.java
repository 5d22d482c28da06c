package net.renroria.mobile.goal.core.render;

/**
 * Name, layer and visibility for drawables; subclasses only draw. A new drawable is visible and
 * named "", so Renderer can compare names without a null check.
 */
public abstract class AbstractDrawable implements Drawable {

    private String name = "";
    private Layer layer;
    private boolean visible = true;

    public AbstractDrawable(Layer layer) {
        this.layer = layer;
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
