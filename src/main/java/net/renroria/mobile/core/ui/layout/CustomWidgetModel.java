package net.renroria.mobile.core.ui.layout;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.core.ui.Assets;
import net.renroria.mobile.core.ui.layout.table.IWidgetModel;
import net.renroria.mobile.core.ui.widget.IWidget;

/**
 * A layout element that names an IWidget class: the element name is the class's simple name in
 * net.renroria.mobile.core.ui.widget, or a full class name. Its attributes are given to the
 * widget's build.
 */
public class CustomWidgetModel implements IWidgetModel {

    private static final String WIDGET_PACKAGE = "net.renroria.mobile.core.ui.widget.";

    private String elementName;
    private Map<String, String> attributes;
    private Assets assets;
    private ResolutionHelper resolutionHelper;

    public CustomWidgetModel(String elementName, Map<String, String> attributes, Assets assets, ResolutionHelper resolutionHelper) {
        this.elementName = elementName;
        this.attributes = attributes;
        this.assets = assets;
        this.resolutionHelper = resolutionHelper;
    }

    /**
     * The raw attribute value, null when absent.
     */
    public String get(String attribute) {
        return attributes.get(attribute);
    }

    @Override
    public float getWidth() {
        return attributes.containsKey("width") ? Float.parseFloat(attributes.get("width")) * resolutionHelper.getPositionMultiplier() : 0;
    }

    @Override
    public float getHeight() {
        return attributes.containsKey("height") ? Float.parseFloat(attributes.get("height")) * resolutionHelper.getPositionMultiplier() : 0;
    }

    /**
     * A new widget, built from the attributes; name, x, y, width and height, when given, are then
     * set, the last four in layout units times the position multiplier.
     */
    @Override
    public Actor toActor() {
        String className = elementName.contains(".") ? elementName : WIDGET_PACKAGE + elementName;
        try {
            IWidget widget = (IWidget) Class.forName(className).getDeclaredConstructor().newInstance();
            widget.build(this, assets, resolutionHelper);
            Actor actor = (Actor) widget;
            WidgetBuilder.place(actor, attributes, resolutionHelper);
            return actor;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No widget class " + className, e);
        }
    }

    @Override
    public int getzIndex() {
        return WidgetBuilder.getzIndex(attributes);
    }
}
