/*
 * Opens an 800x480 desktop window and runs the demo in it. create loads the demo atlas and font as
 * one asset group, waiting until they are loaded, and then shows the first screen. After that,
 * each frame checks for a key press before rendering. The screens follow in a fixed cycle of three
 * that wraps around, and the localization service hands texts back unchanged.
 */
package net.renroria.libgdx.stagebuilder.core.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import java.util.Collections;
import java.util.List;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

/**
 * Desktop start of the demo screens: the button, image and label screens in turn, the next one on
 * any key. Their layouts and assets are under images/800x480/.
 */
public class StageBuilderDemo extends AbstractGame {

    private static final String ASSETS = "StageBuilderDemo";

    private int screenIndex = -1;

    public static void main(String[] args) {
        StageBuilderDemo demo = new StageBuilderDemo();
        // Called before the Lwjgl3Application is built, because that constructor starts the game
        // loop, which calls create.
        demo.initialize(800, 480);
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(800, 480);
        new Lwjgl3Application(demo, config);
    }

    @Override
    public void initialize(int guiWidth, int guiHeight) {
        initialize(guiWidth, guiHeight, 800, 480);
    }

    @Override
    public void create() {
        super.create();
        // Both files are registered under the one ASSETS group, so a single synchronous load
        // brings them in before the first screen is built.
        getAssetsInterface().addAssetConfiguration(ASSETS, "StageBuilderDemo.atlas", TextureAtlas.class);
        getAssetsInterface().addAssetConfiguration(ASSETS, "StageBuilderDemoFont.fnt", BitmapFont.class);
        getAssetsInterface().loadAssetsSync(ASSETS);
        showNextScreen();
    }

    @Override
    public void render() {
        // The key is checked before super.render, so a screen switch happens ahead of that frame's
        // rendering.
        if (Gdx.input.isKeyJustPressed(Input.Keys.ANY_KEY)) {
            showNextScreen();
        }
        super.render();
    }

    private void showNextScreen() {
        // screenIndex starts at -1, so the first call gives 0 (ButtonScreen). After 2 comes (2 +
        // 1) % 3 = 0 again.
        screenIndex = (screenIndex + 1) % 3;
        setScreen(screenIndex == 0 ? new ButtonScreen(this) : screenIndex == 1 ? new ImageScreen(this) : new LabelScreen(this));
    }

    @Override
    public List<Vector2> getSupportedResolutions() {
        return Collections.singletonList(new Vector2(800, 480));
    }

    /**
     * The layouts' texts are shown as written.
     */
    @Override
    public LocalizationService getLocalizationService() {
        // Each call returns a new instance.
        return new LocalizationService() {
            @Override
            public String getString(String key) {
                return key;
            }

            @Override
            public String getString(String key, Object... args) {
                // The key itself is the format string, so "Score %d" with 5 gives "Score 5".
                return String.format(key, args);
            }
        };
    }
}
