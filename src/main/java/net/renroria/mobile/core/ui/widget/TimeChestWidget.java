/*
 * A countdown chest widget built from layout attributes and driven by a TimeChestManager. build
 * loads the open and closed chest frames, an optional background, and a label, then places and
 * sizes them with the resolution multipliers. setTimeChestManager registers the widget as the
 * manager's listener; ticks then write the remaining time into the label and mark it as ticking,
 * while a timeout shows the collect text and opens the chest. A click is routed to the widget
 * listener either as a tap while counting down or as a collect, the latter closing the chest
 * again.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.core.ui.logic.TimeChest;
import net.renroria.mobile.core.ui.logic.TimeChestManager;

public class TimeChestWidget extends WidgetGroup implements ICustomWidget, TimeChestManager.TimeChestListener {
    /**
     * Background x offset in layout units, scaled by the position multiplier in build.
     */
    private static final int BACKGROUND_IMAGE_X = 30;
    /**
     * Set by each tick and cleared by timeout; decides which click callback runs.
     */
    private boolean isTicking = false;
    protected Image chestClosedImage;
    protected Image chestOpenImage;
    protected Label label;
    protected TimeChestManager timeChestManager;

    /**
     * Kept so the timeout handler can look up the textCollect key later.
     */
    private Map<String, String> attributes;
    private LocalizationService localizationService;
    private TimeChestWidgetListener listener;

    public TimeChestWidget() {
    }

    @Override
    public void build(Map<String, String> attributes, AssetsInterface assetsInterface, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        this.attributes = attributes;
        this.localizationService = localizationService;

        Image chestBackgroundImage = null;
        if (attributes.containsKey("frameBackground")) {
            // The atlas, frameClosed, frameOpen and font attributes are always read below;
            // frameBackground is optional.
            TextureAtlas.AtlasRegion chestBackground = assetsInterface.getTextureAtlas(attributes.get("atlas")).findRegion(attributes.get("frameBackground"));
            chestBackgroundImage = new Image(chestBackground);
            chestBackgroundImage.setX(BACKGROUND_IMAGE_X * resolutionHelper.getPositionMultiplier());
            chestBackgroundImage.setWidth(chestBackgroundImage.getWidth() * resolutionHelper.getSizeMultiplier());
            chestBackgroundImage.setHeight(chestBackgroundImage.getHeight() * resolutionHelper.getSizeMultiplier());
        }

        TextureAtlas.AtlasRegion chestClosed = assetsInterface.getTextureAtlas(attributes.get("atlas")).findRegion(attributes.get("frameClosed"));
        TextureAtlas.AtlasRegion chestOpen = assetsInterface.getTextureAtlas(attributes.get("atlas")).findRegion(attributes.get("frameOpen"));
        chestClosedImage = new Image(chestClosed);
        chestOpenImage = new Image(chestOpen);

        chestOpenImage.setWidth(chestOpenImage.getWidth() * resolutionHelper.getSizeMultiplier());
        chestOpenImage.setHeight(chestOpenImage.getHeight() * resolutionHelper.getSizeMultiplier());

        chestClosedImage.setWidth(chestClosedImage.getWidth() * resolutionHelper.getSizeMultiplier());
        chestClosedImage.setHeight(chestClosedImage.getHeight() * resolutionHelper.getSizeMultiplier());

        if (attributes.containsKey("width")) {
            setWidth(Float.parseFloat(attributes.get("width")) * resolutionHelper.getPositionMultiplier());
        }

        if (attributes.containsKey("height")) {
            setHeight(Float.parseFloat(attributes.get("height")) * resolutionHelper.getPositionMultiplier());
        }

        Color labelColor = Color.WHITE;

        if (attributes.containsKey("labelFontColor")) {
            labelColor = Color.valueOf(attributes.get("labelFontColor"));
        }

        Label.LabelStyle labelStyle = new Label.LabelStyle(assetsInterface.getFont(attributes.get("font")), labelColor);
        label = new Label("", labelStyle);

        label.setAlignment(Align.left);
        // Origin at the label's own center, taken while its text is still empty.
        label.setOrigin(label.getWidth() / 2, label.getHeight() / 2);
        if (chestBackgroundImage != null) {
            // With a background, labelY is required; the label takes the background's size and
            // starts at half its width.
            float labelY = Float.parseFloat(attributes.get("labelY")) * resolutionHelper.getPositionMultiplier();
            label.setWidth(chestBackgroundImage.getWidth());
            label.setHeight(chestBackgroundImage.getHeight());
            label.setPosition(chestBackgroundImage.getWidth() / 2, labelY);
            this.addActor(chestBackgroundImage);

            // Centering the group's origin on the background makes the press scale below shrink
            // around that center.
            setOrigin(chestBackgroundImage.getWidth() / 2, chestBackgroundImage.getHeight() / 2);
        } else if (attributes.containsKey("labelX") && attributes.containsKey("labelY")) {
            float labelX = Float.parseFloat(attributes.get("labelX")) * resolutionHelper.getPositionMultiplier();
            float labelY = Float.parseFloat(attributes.get("labelY")) * resolutionHelper.getPositionMultiplier();
            label.setPosition(labelX, labelY);
        }

        this.addActor(chestClosedImage);
        this.addActor(chestOpenImage);
        this.addActor(label);

        this.setName(attributes.get("name"));

        if (attributes.containsKey("x")) {
            float x = Float.parseFloat(attributes.get("x")) * resolutionHelper.getPositionMultiplier();
            // Turns a screen-space x into a position relative to the game area.
            setX(x - resolutionHelper.getGameAreaPosition().x);
        }

        if (attributes.containsKey("paddingTop")) {
            float height = chestClosedImage.getHeight();
            // Anchors from the top edge: screen 1280, chest 100, game area y 0, paddingTop 20 at
            // multiplier 1 gives y = 1280 - 100 - 0 - 20 = 1160.
            float y = resolutionHelper.getScreenHeight() - height - resolutionHelper.getGameAreaPosition().y;
            y = y - Float.parseFloat(attributes.get("paddingTop")) * resolutionHelper.getPositionMultiplier();
            setY(y);
        }

        if (attributes.containsKey("paddingRight")) {
            // Only half of the open chest width is added to the background width
            float width = chestBackgroundImage.getWidth() + (chestOpenImage.getWidth() / 2);
            float x = resolutionHelper.getScreenWidth() - width - resolutionHelper.getGameAreaPosition().x;
            x = x - Float.parseFloat(attributes.get("paddingRight")) * resolutionHelper.getPositionMultiplier();
            setX(x);
        }

        // Starts in the closed state until a timeout opens it.
        closeChest();

        this.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Shrinks to 90% while pressed; touchUp restores full size.
                addAction(Actions.scaleTo(0.9f, 0.9f));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                addAction(Actions.scaleTo(1, 1));
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // isTicking starts false and only a tick sets it, so clicks go to the collect
                // branch until the first tick arrives.
                if (isTicking) {
                    if (listener != null) {
                        listener.onClickedWhileTicking();
                    }
                } else
                if (listener != null) {
                    listener.onClickedToCollectBonus();
                    closeChest();
                }
            }
        });
    }

    /* *** TimeChestManager.TimeChestListener *** */
    @Override
    public void onTimeChestTick(int remainingTimeInSecond) {
        updateRemainingText(remainingTimeInSecond);
        isTicking = true;
    }

    private void updateRemainingText(int remainingTimeInSecond) {
        // Splits seconds into clock parts and shows hours only when non-zero: 125 gives "02:05",
        // 3725 gives "01:02:05". Hours wrap at 24, so 90000 seconds shows "01:00:00".
        long seconds = remainingTimeInSecond % 60;
        long minutes = (remainingTimeInSecond / 60) % 60;
        long hours = ((remainingTimeInSecond / 60) / 60) % 24;
        String remainingTimeText;
        if (hours == 0)
            remainingTimeText = String.format("%02d:%02d", minutes, seconds);
        else
            remainingTimeText = String.format("%02d:%02d:%02d", hours, minutes, seconds);

        label.setText(remainingTimeText);
    }
    @Override
    public void onTimeChestTimeout(TimeChest timeChest) {
        // The textCollect attribute is a localization key, resolved here at timeout rather than in
        // build.
        label.setText(localizationService.getString(attributes.get("textCollect")));
        openChest();
        isTicking = false;
    }
    /* *** TimeChestManager.TimeChestListener ends *** */

    protected void openChest() {
        chestClosedImage.setVisible(false);
        chestOpenImage.setVisible(true);
    }

    protected void closeChest() {
        chestClosedImage.setVisible(true);
        chestOpenImage.setVisible(false);
    }

    /**
     * Registers this widget as the manager's listener and shows its remaining time at once,
     * without waiting for a tick. Passing null keeps the current label and leaves the old
     * manager's listener as it was.
     */
    public void setTimeChestManager(TimeChestManager timeChestManager) {
        this.timeChestManager = timeChestManager;
        if (this.timeChestManager != null) {
            this.timeChestManager.setListener(this);
            updateRemainingText(this.timeChestManager.getRemainingTimeInSecond());
        }
    }

    public static interface TimeChestWidgetListener {
        void onClickedWhileTicking();
        void onClickedToCollectBonus();
    }


    public void setListener(TimeChestWidgetListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces only the field; the image added to the group in build stays as a child.
     */
    public void setChestOpenImage(Image chestOpenImage){
        this.chestOpenImage = chestOpenImage;
    }
}
