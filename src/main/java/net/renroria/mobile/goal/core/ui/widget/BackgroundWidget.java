/*
 * Custom widget that fills the whole screen with one atlas image, scaled to cover it while keeping
 * the image's aspect ratio, with an optional color tint.
 */
package net.renroria.mobile.goal.core.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

public class BackgroundWidget extends WidgetGroup implements ICustomWidget {

    private Image bgImage;

    @Override
    public void build(Map<String, String> attributes, AssetsInterface assetsInterface, ResolutionHelper resolutionHelper, LocalizationService localizationService) {

        // Negative game-area offsets make the widget span the full screen, margins included,
        // relative to a parent placed at the game-area origin.
        setBounds(
                -resolutionHelper.getGameAreaPosition().x,
                -resolutionHelper.getGameAreaPosition().y,
                resolutionHelper.getScreenWidth(),
                resolutionHelper.getScreenHeight()
        );

        String atlasName = attributes.get("atlas");
        String imageName = attributes.get("frame");

        bgImage = new Image(assetsInterface.getTextureAtlas(atlasName).findRegion(imageName));

        addActor(bgImage);

        float bgImageAspect = bgImage.getWidth() / bgImage.getHeight();
        float screenAspect = getWidth() / getHeight();

        // Cover scaling matches the side that would otherwise leave a gap and lets the other side
        // overflow, centered. For example, a 1080 by 1920 screen (aspect 0.5625) and a square
        // image give height 1920, width 1920 and x = (1080 - 1920) / 2 = -420.
        if (screenAspect < bgImageAspect) {
            bgImage.setHeight(getHeight());
            bgImage.setWidth(bgImage.getHeight() * bgImageAspect);
            bgImage.setX((getWidth() - bgImage.getWidth()) / 2);
        } else {
            bgImage.setWidth(getWidth());
            bgImage.setHeight(bgImage.getWidth() / bgImageAspect);
            bgImage.setY((getHeight() - bgImage.getHeight()) / 2);
        }


        // The color attribute is parsed by Color.valueOf as a hex string such as FF0000FF.
        if(attributes.containsKey("color")) {
            String color = attributes.get("color");
            bgImage.setColor(Color.valueOf(color));
        }
    }

    public Image getBgImage() {
        return bgImage;
    }
}
