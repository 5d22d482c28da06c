package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.core.showcase.PeakShowcase;
import net.renroria.mobile.core.ui.Assets;
import net.renroria.mobile.core.ui.widget.PopupWidget;

/**
 * Showcase screen with a button that shows a popup widget when the touch is released.
 */
public class PopupScreen extends RootScreen {

    private PopupWidget popupWithBuilder;
    private Assets assets;

    public PopupScreen(PeakShowcase showcase) {
        headerText = " - Popup";
        super.init(showcase);

        this.showcase = showcase;
        assets = new Assets();

        List<Vector2> supportedResolutions = new ArrayList<Vector2>();
        supportedResolutions.add(new Vector2(800, 480));

        // The layout is fixed to 800x480, the only supported resolution listed.
        assets.initialize(800, 480, supportedResolutions);
        assets.getAssetManager().load("PopupAtlas.atlas",
                TextureAtlas.class);
        assets.getAssetManager().load("default.fnt", BitmapFont.class);
        // The default font is the same file queued on the line above.
        assets.setDefaultFontName("default.fnt");
        // Blocks until the queued atlas and font are loaded, so they are usable immediately after.
        assets.getAssetManager().finishLoading();

        TextButton textButton = new TextButton("Show popup",
                this.showcase.getSkin());
        textButton.setPosition(350, 350);
        stage.addActor(textButton);
        textButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                // Returning true claims the touch. Without it, libGDX never delivers the matching
                // touchUp to this listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y,
                                int pointer, int button) {
                popupWithBuilder.show();
            }
        });
        addPopup(assets);

        popupWithBuilder.hide();
    }

    private void addPopup(Assets assets) {
    }

    @Override
    public void render(float dt) {
        super.render(dt);
    }
}
