/*
 * Builds scene2d actors for layout elements from the attributes of the parser's current element.
 * Each build method first copies those attributes into a map, so the parser must sit on the
 * element's start tag when it is called. Images and buttons take their look from atlas regions.
 * Each actor is wrapped in an ActorModel, which sizes it from its region, then lets place() apply
 * any size and position attributes, then keeps its zIndex. Custom elements pass the map, assets
 * and resolution helper on to CustomWidgetModel.
 */
package net.renroria.mobile.core.ui.layout;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.android.localization.LocalizationManager;
import net.renroria.mobile.core.ui.Assets;
import net.renroria.mobile.core.ui.layout.table.IWidgetModel;

/**
 * Turns the image, button and label elements of a layout, and the custom widget elements, into
 * widget models; their attributes are listed in StageBuilder.
 */
public class WidgetBuilder {

    private Assets assets;
    private LocalizationManager localizationManager;
    /**
     * Also read by every ActorModel, an inner class, for the size and position multipliers.
     */
    private ResolutionHelper resolutionHelper;

    public WidgetBuilder(Assets assets, LocalizationManager localizationManager, ResolutionHelper resolutionHelper) {
        this.assets = assets;
        this.localizationManager = localizationManager;
        this.resolutionHelper = resolutionHelper;
    }

    public IWidgetModel buildImageModel(XmlPullParser parser) {
        Map<String, String> attributes = readAttributes(parser);
        TextureRegion frame = getRegion(attributes, "frame");
        return new ActorModel(new Image(new TextureRegionDrawable(frame)), frame, attributes);
    }

    public IWidgetModel buildButtonModel(XmlPullParser parser) {
        Map<String, String> attributes = readAttributes(parser);
        TextureRegion frame = getRegion(attributes, "frame");
        // Without frameDown the pressed look is the same region as the up look.
        TextureRegion frameDown = attributes.containsKey("frameDown") ? getRegion(attributes, "frameDown") : frame;
        Button button = new Button(new TextureRegionDrawable(frame), new TextureRegionDrawable(frameDown));
        return new ActorModel(button, frame, attributes);
    }

    public IWidgetModel buildLabelModel(XmlPullParser parser) {
        Map<String, String> attributes = readAttributes(parser);
        // A missing text attribute becomes the empty string, which is then used as the lookup key.
        String text = attributes.containsKey("text") ? attributes.get("text") : "";
        String localizedText = localizationManager.getString(text);
        // fontColor goes through Color.valueOf; the default is a new copy of white rather than the
        // shared constant.
        Label.LabelStyle style = new Label.LabelStyle(attributes.containsKey("font") ? assets.getFont(attributes.get("font")) : assets.getDefaultFont(),
                attributes.containsKey("fontColor") ? Color.valueOf(attributes.get("fontColor")) : new Color(Color.WHITE));
        // When the lookup returns null, the raw text is shown as written.
        Label label = new Label(localizedText != null ? localizedText : text, style);
        // The label has no frame, so ActorModel will not size it; its preferred size is used
        // unless width and height attributes override it in place().
        label.setSize(label.getPrefWidth(), label.getPrefHeight());
        return new ActorModel(label, null, attributes);
    }

    public CustomWidgetModel buildCustomModel(XmlPullParser parser, String elementName) {
        return new CustomWidgetModel(elementName, readAttributes(parser), assets, resolutionHelper);
    }

    private Map<String, String> readAttributes(XmlPullParser parser) {
        Map<String, String> attributes = new HashMap<String, String>();
        // getAttributeCount is -1 when the parser is not on a start tag, so the loop is skipped
        // and the map stays empty.
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        return attributes;
    }

    private TextureRegion getRegion(Map<String, String> attributes, String frameAttribute) {
        // findRegion gives null for an unknown name, which is turned into an exception naming the
        // frame and atlas.
        TextureRegion region = assets.getAtlas(attributes.get("atlas")).findRegion(attributes.get(frameAttribute));
        if (region == null) {
            throw new IllegalArgumentException("No region " + attributes.get(frameAttribute) + " in " + attributes.get("atlas"));
        }
        return region;
    }

    /**
     * Sets the name, width and height, and x and y that the attributes give, the last four in
     * layout units times the position multiplier.
     */
    static void place(Actor actor, Map<String, String> attributes, ResolutionHelper resolutionHelper) {
        float positionMultiplier = resolutionHelper.getPositionMultiplier();
        if (attributes.containsKey("name")) {
            actor.setName(attributes.get("name"));
        }
        // Both attributes are needed; one alone is ignored. Example: width 100, height 50 and
        // multiplier 1.5 give 150 by 75.
        if (attributes.containsKey("width") && attributes.containsKey("height")) {
            actor.setSize(Float.parseFloat(attributes.get("width")) * positionMultiplier, Float.parseFloat(attributes.get("height")) * positionMultiplier);
        }
        // Same pairing rule as for size; a lone x or y leaves the position unchanged.
        if (attributes.containsKey("x") && attributes.containsKey("y")) {
            actor.setPosition(Float.parseFloat(attributes.get("x")) * positionMultiplier, Float.parseFloat(attributes.get("y")) * positionMultiplier);
        }
    }

    static int getzIndex(Map<String, String> attributes) {
        // A non-numeric zIndex throws NumberFormatException.
        return attributes.containsKey("zIndex") ? Integer.parseInt(attributes.get("zIndex")) : 0;
    }

    /**
     * A model holding its built actor, placed and sized from the attributes.
     */
    private class ActorModel implements IWidgetModel {

        private Actor actor;
        private int zIndex;

        /**
         * Order matters: the region size comes first, so the width and height attributes in
         * place() win. Example: a 64 by 32 region with size multiplier 2 gives 128 by 64 until
         * replaced.
         */
        ActorModel(Actor actor, TextureRegion frame, Map<String, String> attributes) {
            this.actor = actor;
            if (frame != null) {
                actor.setSize(frame.getRegionWidth() * resolutionHelper.getSizeMultiplier(), frame.getRegionHeight() * resolutionHelper.getSizeMultiplier());
            }
            place(actor, attributes, resolutionHelper);
            // Only stored; it is up to whoever reads getzIndex to apply it.
            zIndex = WidgetBuilder.getzIndex(attributes);
        }

        @Override
        public float getWidth() {
            return actor.getWidth();
        }

        @Override
        public float getHeight() {
            return actor.getHeight();
        }

        @Override
        public Actor toActor() {
            return actor;
        }

        @Override
        public int getzIndex() {
            return zIndex;
        }
    }
}
