/*
 * Shows one popup widget over a single button: pressing the button shows the popup, and the
 * popup's OK button hides it with an animation. The constructor loads an atlas and a font through
 * the UI Assets. addPopup then loads the same two files again through a stagebuilder Assets that
 * shares the first one's resolver, builds the widget from them and adds it to the stage. The popup
 * is hidden at the end of the constructor, so the screen opens with only the button visible.
 * dispose releases both asset managers.
 */
package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.List;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.core.showcase.PeakShowcase;
import net.renroria.mobile.core.ui.Assets;
import net.renroria.mobile.core.ui.widget.PopupWidget;

public class PopupScreen extends RootScreen {

    /**
     * Null until addPopup runs; the button listener reads it only on touch, which comes after the
     * constructor has set it.
     */
    private PopupWidget popupWithBuilder;
    private Assets assets;
    /**
     * Fully qualified because the UI Assets class imported above has the same simple name.
     */
    private net.renroria.libgdx.stagebuilder.core.assets.Assets popupAssets;

    public PopupScreen(PeakShowcase showcase) {
        headerText = " - Popup";
        super.init(showcase);

        this.showcase = showcase;
        assets = new Assets();

        List<Vector2> supportedResolutions = new ArrayList<Vector2>();
        supportedResolutions.add(new Vector2(800, 480));

        assets.initialize(800, 480, supportedResolutions);
        assets.getAssetManager().load("PopupAtlas.atlas",
                TextureAtlas.class);
        assets.getAssetManager().load("default.fnt", BitmapFont.class);
        assets.setDefaultFontName("default.fnt");
        // finishLoading blocks until both queued loads are complete.
        assets.getAssetManager().finishLoading();

        TextButton textButton = new TextButton("Show popup",
                this.showcase.getSkin());
        textButton.setPosition(350, 350);
        stage.addActor(textButton);
        // touchDown returns true so scene2d keeps sending this listener the touchUp for the same
        // press; with false, touchUp would never arrive and the popup would never show.
        textButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                // Opens on release, not on press.
                popupWithBuilder.show();
            }
        });
        // Must run before the hide call below, since popupWithBuilder is null until it returns.
        addPopup(assets);

        // Starts hidden; show and hideWithAnimation switch it on and off afterwards.
        popupWithBuilder.hide();
    }

    /**
     * The popup widget reads its atlas and font through stagebuilder assets, which load them
     * through the same resolver. Its OK button hides it again.
     */
    private void addPopup(Assets assets) {
        popupAssets = new net.renroria.libgdx.stagebuilder.core.assets.Assets(
                assets.getResolver(), new ResolutionHelper(800, 480, 800, 480, 800));
        // The group key PopupScreen collects both files so they load in one call; the builder
        // below asks for the atlas and font by these same file names.
        popupAssets.addAssetConfiguration("PopupScreen", "PopupAtlas.atlas", TextureAtlas.class);
        popupAssets.addAssetConfiguration("PopupScreen", "default.fnt", BitmapFont.class);
        popupAssets.loadAssetsSync("PopupScreen");

        // The frame names are looked up in PopupAtlas.atlas; the 800x480 screen size matches the
        // resolution set up in the constructor.
        popupWithBuilder = new PopupWidget.Builder()
                .assets(popupAssets)
                .atlas("PopupAtlas.atlas")
                .popupBackgroundFrame("popupBg")
                .acceptButtonUpFrame("acceptUp")
                .acceptButtonDownFrame("acceptDown")
                .messageText("PopupWidget")
                .labelFont("default.fnt")
                .labelFontColor(Color.NAVY)
                .backGroundAlpha(0.6f)
                .screenWidth(800)
                .screenHeight(480)
                .build();
        // The accept button gets its OK text here as a Label child, styled by the showcase skin
        // rather than by the popup font.
        popupWithBuilder.getAcceptButton().add(new Label("OK", showcase.getSkin()));
        popupWithBuilder.getAcceptButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                popupWithBuilder.hideWithAnimation();
            }
        });
        stage.addActor(popupWithBuilder);
    }

    @Override
    public void render(float dt) {
        super.render(dt);
    }

    @Override
    public void dispose() {
        super.dispose();
        assets.getAssetManager().dispose();
        // Both managers are released because the atlas and font were loaded once in each.
        popupAssets.getAssetMAnager().dispose();
    }
}
