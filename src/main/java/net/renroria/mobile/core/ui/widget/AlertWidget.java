/*
 * Shows queued text alerts one at a time as a button that slides in from the left, stays, slides
 * back out and removes itself. build must run first, because it reads and scales the layout
 * attributes and builds the button style that every alert shares. showAlert only queues the text.
 * On each act call the widget checks whether a button named BUTTON_NAME is still a child, and if
 * none is, it takes the oldest message and starts its animation, so alerts never overlap.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.renroria.mobile.core.ui.Assets;
import net.renroria.mobile.core.ui.layout.CustomWidgetModel;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;

public class AlertWidget extends WidgetGroup implements IWidget {

    /**
     * Name given to the alert button; act looks a child up by this name to tell whether an alert
     * is still on screen.
     */
    private static final String BUTTON_NAME = "alertWidget_textbutton";

    /**
     * Pending messages in arrival order: showAlert appends and act removes from the front, each
     * call going through the synchronized wrapper.
     */
    private List<String> messages = Collections.synchronizedList(new LinkedList<String>());
    private float paddingBottom;
    private float yPosition;
    private TextButton.TextButtonStyle style;
    private ResolutionHelper resolutionHelper;

    @Override
    public void build(CustomWidgetModel attributeMap, Assets assets, ResolutionHelper resolutionHelper) {
        this.resolutionHelper = resolutionHelper;

        final String atlasName = attributeMap.get("atlas");
        final String frame = attributeMap.get("frame");
        float positionMultiplier = resolutionHelper.getPositionMultiplier();
        float sizeMultiplier = resolutionHelper.getSizeMultiplier();

        // The four nine-patch insets are used unscaled, and a non-numeric value throws here and
        // stops build.
        int left = Integer.valueOf(attributeMap.get("left")),
                right = Integer.valueOf(attributeMap.get("right")),
                top = Integer.valueOf(attributeMap.get("top")),
                bottom = Integer.valueOf(attributeMap.get("bottom"));
        yPosition = getIntValue(attributeMap, "yPosition", positionMultiplier) + resolutionHelper.getGameAreaPosition().y;
        try {
            // This attribute is optional: if reading or parsing it fails, the exception is only
            // logged and paddingBottom stays at 0.
            paddingBottom = getIntValue(attributeMap, "paddingBottom", positionMultiplier);
        } catch (Exception e) {
            Gdx.app.log(AlertWidget.class.getSimpleName(), "Alert widget padding bottom is not set. using default value 0");
        }

        String fontName = attributeMap.get("fontName");

        TextureAtlas.AtlasRegion region = assets.getAtlas(atlasName).findRegion(frame);
        NinePatch ninePatch = new NinePatch(region, left, right, top, bottom);
        NinePatchDrawable drawable = new NinePatchDrawable(ninePatch);
        drawable.setMinWidth(drawable.getMinWidth() * sizeMultiplier);
        drawable.setMinHeight(drawable.getMinHeight() * sizeMultiplier);
        style = new TextButton.TextButtonStyle(drawable, drawable, drawable, assets.getFont(fontName));

        this.setName(attributeMap.get("name"));

        this.setZIndex(Integer.valueOf(attributeMap.get("zIndex")));
    }

    private int getIntValue(CustomWidgetModel attributeMap, String string, float positionMultiplier) {
        // Scales the attribute and rounds up, e.g. "7" with multiplier 1.5 gives 10.5, which
        // becomes 11.
        return (int) Math.ceil(Float.valueOf(attributeMap.get(string)) * positionMultiplier);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // A new alert starts only after the previous button has been removed by its own action
        // sequence.
        if (messages.size() > 0 && this.findActor(BUTTON_NAME) == null) {
            String message = messages.remove(0);
            startAnimation(message);
        }
    }

    public void showAlert(String text) {
        messages.add(text);
    }

    @SuppressWarnings("deprecation")
    public void startAnimation(String text) {
        TextButton textButton = new TextButton(text, style);
        textButton.setName(BUTTON_NAME);
        textButton.setY(yPosition);
        textButton.padBottom(paddingBottom);
        if (resolutionHelper.getSizeMultiplier() > 1) {
            textButton.setWidth((textButton.getWidth() * resolutionHelper.getSizeMultiplier()));
        }

        float oldHeight = textButton.getHeight();
        if (resolutionHelper.getSizeMultiplier() > 1) {
            textButton.setHeight((textButton.getHeight()) * resolutionHelper.getSizeMultiplier());
        }
        float newHeight = textButton.getHeight();
        // Scaling grows the button upward from y, so y is lowered by the added height to keep the
        // top edge where the unscaled top would be; height 40 at multiplier 1.5 becomes 60 and y
        // drops by 20.
        textButton.setY(textButton.getY() - (newHeight - oldHeight));

        float buttonWidth = textButton.getWidth();
        float resizedWidth = textButton.getWidth() + resolutionHelper.getGameAreaPosition().x;
        // Starts fully off the left edge of the game area, e.g. width 200 and game area x 30 puts
        // x at -230.
        textButton.setX(-resizedWidth);
        this.addActor(textButton);

        MoveByAction enterAction = Actions.moveBy(buttonWidth, 0, 0.3f);
        DelayAction delayAction = Actions.delay(2.0f);
        MoveByAction exitAction = Actions.moveBy(-buttonWidth, 0, 0.3f);
        RemoveActorAction removeActorAction = Actions.removeActor(textButton);

        // Slides right by its own width in 0.3 s, which ends at x equal to minus the game area's
        // x, then holds for 2 s, slides back and removes itself, letting act start the next
        // message.
        final SequenceAction sequenceAction = Actions.sequence(enterAction, delayAction, exitAction, removeActorAction);

        textButton.addAction(sequenceAction);
    }
}
