package net.renroria.libgdx.stagebuilder.core.builder;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.XmlReader;

import java.util.HashMap;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.libgdx.stagebuilder.core.widgets.listwidget.ListWidget;

/**
 * Builds scene2d actors from layout XML.
 * <p>
 * Files: layouts are read through the assets' file resolver, so "MenuScreen.xml" is read from
 * images/&lt;W&gt;x&lt;H&gt;/MenuScreen.xml (a name with no file there is read as it is). A screen's
 * layout is &lt;ScreenSimpleName&gt;.xml, a popup's is popup/&lt;PopupName&gt;.xml. The root element
 * of a file is the group buildGroup returns. Elements nest as the actors nest and are drawn in file
 * order.
 * <p>
 * Elements:
 * <pre>
 * Group        a group; holds child elements
 * Image        atlas + frame, or texture (a Texture file loaded through the assets)
 * Button       atlas + frame (up); frameDown, frameChecked (optional)
 * TextButton   as Button (frames optional), plus font, text, fontColor
 * Label        font, text, fontColor, align (left, center, right), wrap (true/false)
 * TextField    font, text, fontColor; atlas + frame (background), frameCursor (optional)
 * TextArea     as TextField, on several lines
 * CheckBox     atlas + frame (box off), frameChecked (box on), font, text, fontColor
 * Slider       atlas + frame (bar), frameKnob, min, max, stepSize; value, vertical (optional)
 * ListWidget   a scrolling list, filled in code by its ListWidgetAdapter
 * CustomWidget class: an Actor class implementing ICustomWidget. Every other attribute goes to its
 *              build(); name, x, y, width, height and visible left in the map after build are then
 *              applied as below. A custom widget that is a Group may hold child elements.
 * </pre>
 * Attributes of every element: name, x, y, width, height, visible (true/false).
 * atlas is a TextureAtlas file loaded through the assets (e.g. Common.atlas); frame and the other
 * frame attributes name regions in it.
 * x, y, width and height are in layout units, the target size of the ResolutionHelper (the game's
 * is 768x1280); y goes up from the bottom of the parent. They are multiplied by
 * getPositionMultiplier(). Without width and height, an element with a frame (or texture) takes
 * the region's pixel size times getSizeMultiplier(); a CheckBox and widgets without a frame take
 * their preferred size, and a Group stays 0x0 (its children still get touches).
 * text is a localization key; a key the LocalizationService has no text for is shown as written.
 * font, needed by every element that shows text, is a BitmapFont file loaded through the assets
 * (scaled by the size multiplier); fontColor is a hex colour such as ffffffff (Color.valueOf),
 * white if absent.
 * On a screen's stage the layout's root group is named AbsoluteLayoutRootGroup (whatever name the
 * file gives it) and placed at the game area's position, so child positions are relative to the
 * game area.
 */
public class StageBuilder {

    public static final String ROOT_GROUP_NAME = "AbsoluteLayoutRootGroup";

    private AssetsInterface assets;
    private ResolutionHelper resolutionHelper;
    private LocalizationService localizationService;

    public StageBuilder(AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        this.assets = assets;
        this.resolutionHelper = resolutionHelper;
        this.localizationService = localizationService;
    }

    /**
     * Builds the layout file's root element and everything under it.
     */
    public Group buildGroup(String fileName) throws Exception {
        FileHandle file = assets.getAssetMAnager().getFileHandleResolver().resolve(fileName);
        return (Group) buildActor(new XmlReader().parse(file));
    }

    /**
     * Adds a screen's layout to its stage, as the group AbsoluteLayoutRootGroup at the game
     * area's position.
     */
    public void buildStage(String fileName, Stage stage) throws Exception {
        Group root = buildGroup(fileName);
        root.setName(ROOT_GROUP_NAME);
        root.moveBy(resolutionHelper.getGameAreaPosition().x, resolutionHelper.getGameAreaPosition().y);
        stage.addActor(root);
    }

    private Actor buildActor(XmlReader.Element element) throws Exception {
        Map<String, String> attributes = new HashMap<String, String>();
        if (element.getAttributes() != null) {
            for (String key : element.getAttributes().keys()) {
                attributes.put(key, element.getAttribute(key));
            }
        }
        String type = element.getName();
        Actor actor;
        if (type.equals("Group")) {
            actor = new Group();
        } else if (type.equals("Image")) {
            actor = new Image(new TextureRegionDrawable(getImageRegion(attributes)));
        } else if (type.equals("Button")) {
            actor = new Button(new Button.ButtonStyle(getDrawable(attributes, "frame"), getDrawable(attributes, "frameDown"), getDrawable(attributes, "frameChecked")));
        } else if (type.equals("TextButton")) {
            TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(getDrawable(attributes, "frame"), getDrawable(attributes, "frameDown"), getDrawable(attributes, "frameChecked"), getFont(attributes));
            style.fontColor = getFontColor(attributes);
            actor = new TextButton(getText(attributes), style);
        } else if (type.equals("Label")) {
            Label label = new Label(getText(attributes), new Label.LabelStyle(getFont(attributes), getFontColor(attributes)));
            label.setAlignment(getAlign(attributes.get("align")));
            label.setWrap(Boolean.parseBoolean(attributes.get("wrap")));
            actor = label;
        } else if (type.equals("TextField") || type.equals("TextArea")) {
            TextField.TextFieldStyle style = new TextField.TextFieldStyle(getFont(attributes), getFontColor(attributes), getDrawable(attributes, "frameCursor"), null, getDrawable(attributes, "frame"));
            actor = type.equals("TextField") ? new TextField(getText(attributes), style) : new TextArea(getText(attributes), style);
        } else if (type.equals("CheckBox")) {
            actor = new CheckBox(getText(attributes), new CheckBox.CheckBoxStyle(getDrawable(attributes, "frame"), getDrawable(attributes, "frameChecked"), getFont(attributes), getFontColor(attributes)));
        } else if (type.equals("Slider")) {
            Slider slider = new Slider(Float.parseFloat(attributes.get("min")), Float.parseFloat(attributes.get("max")), Float.parseFloat(attributes.get("stepSize")),
                    Boolean.parseBoolean(attributes.get("vertical")), new Slider.SliderStyle(getDrawable(attributes, "frame"), getDrawable(attributes, "frameKnob")));
            if (attributes.containsKey("value")) {
                slider.setValue(Float.parseFloat(attributes.get("value")));
            }
            actor = slider;
        } else if (type.equals("ListWidget")) {
            actor = new ListWidget();
        } else if (type.equals("CustomWidget")) {
            actor = (Actor) Class.forName(attributes.remove("class")).getDeclaredConstructor().newInstance();
            ((ICustomWidget) actor).build(attributes, assets, resolutionHelper, localizationService);
        } else {
            throw new IllegalArgumentException("Unknown layout element " + type);
        }

        if (!type.equals("CustomWidget")) {
            setDefaultSize(actor, attributes);
        }
        applyActorAttributes(actor, attributes);

        for (int i = 0; i < element.getChildCount(); i++) {
            ((Group) actor).addActor(buildActor(element.getChild(i)));
        }
        return actor;
    }

    /**
     * The frame's (or texture's) pixel size scaled to the resolution, else the preferred size. A
     * check box's frame is only its box, so it takes its preferred size.
     */
    private void setDefaultSize(Actor actor, Map<String, String> attributes) {
        if ((attributes.containsKey("texture") || attributes.containsKey("frame")) && !(actor instanceof CheckBox)) {
            TextureRegion region = getImageRegion(attributes);
            actor.setSize(region.getRegionWidth() * resolutionHelper.getSizeMultiplier(), region.getRegionHeight() * resolutionHelper.getSizeMultiplier());
        } else if (actor instanceof Layout) {
            actor.setSize(((Layout) actor).getPrefWidth(), ((Layout) actor).getPrefHeight());
        }
    }

    /**
     * Applies name, x, y, width, height and visible, those present in the map.
     */
    private void applyActorAttributes(Actor actor, Map<String, String> attributes) {
        float positionMultiplier = resolutionHelper.getPositionMultiplier();
        if (attributes.containsKey("name")) {
            actor.setName(attributes.get("name"));
        }
        if (attributes.containsKey("x")) {
            actor.setX(Float.parseFloat(attributes.get("x")) * positionMultiplier);
        }
        if (attributes.containsKey("y")) {
            actor.setY(Float.parseFloat(attributes.get("y")) * positionMultiplier);
        }
        if (attributes.containsKey("width")) {
            actor.setWidth(Float.parseFloat(attributes.get("width")) * positionMultiplier);
        }
        if (attributes.containsKey("height")) {
            actor.setHeight(Float.parseFloat(attributes.get("height")) * positionMultiplier);
        }
        if (attributes.containsKey("visible")) {
            actor.setVisible(Boolean.parseBoolean(attributes.get("visible")));
        }
    }

    /**
     * The texture's whole image, else the frame region.
     */
    private TextureRegion getImageRegion(Map<String, String> attributes) {
        return attributes.containsKey("texture") ? new TextureRegion(assets.getTexture(attributes.get("texture"))) : getRegion(attributes, "frame");
    }

    private TextureRegion getRegion(Map<String, String> attributes, String frameAttribute) {
        TextureRegion region = assets.getTextureAtlas(attributes.get("atlas")).findRegion(attributes.get(frameAttribute));
        if (region == null) {
            throw new IllegalArgumentException("No region " + attributes.get(frameAttribute) + " in " + attributes.get("atlas"));
        }
        return region;
    }

    /**
     * Null when the element has no such frame attribute.
     */
    private Drawable getDrawable(Map<String, String> attributes, String frameAttribute) {
        return attributes.containsKey(frameAttribute) ? new TextureRegionDrawable(getRegion(attributes, frameAttribute)) : null;
    }

    private BitmapFont getFont(Map<String, String> attributes) {
        return assets.getFont(attributes.get("font"));
    }

    private Color getFontColor(Map<String, String> attributes) {
        return attributes.containsKey("fontColor") ? Color.valueOf(attributes.get("fontColor")) : new Color(Color.WHITE);
    }

    private String getText(Map<String, String> attributes) {
        String text = attributes.containsKey("text") ? attributes.get("text") : "";
        String localizedText = localizationService.getString(text);
        return localizedText != null ? localizedText : text;
    }

    private int getAlign(String align) {
        if ("center".equals(align)) {
            return Align.center;
        }
        return "right".equals(align) ? Align.right : Align.left;
    }

    public ResolutionHelper getResolutionHelper() {
        return resolutionHelper;
    }

    /**
     * Drops the touches of every finger but the first, so that user can not press more than one
     * button at the same time.
     */
    public static void disableMultiTouch(Stage stage) {
        stage.addCaptureListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0) {
                    event.cancel();
                }
                return false;
            }
        });
    }
}
