package net.renroria.libgdx.stagebuilder.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import net.renroria.libgdx.stagebuilder.core.assets.Assets;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.assets.StageBuilderFileHandleResolver;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

/**
 * A game of stage builder screens. The platform calls initialize before create. Screens form a
 * stack: addScreen puts a screen on top of the current one, backToPreviousScreen closes the top
 * one, and setScreen replaces the whole stack. A closed screen has its assets unloaded and is
 * disposed.
 */
public abstract class AbstractGame extends Game {

    private Stack<Screen> screens = new Stack<Screen>();
    private int width;
    private int height;
    private Vector2 bestResolution;
    private ResolutionHelper resolutionHelper;
    private AssetsInterface assets;

    /**
     * Called by the platform with the size of the GUI, before create().
     */
    public abstract void initialize(int guiWidth, int guiHeight);

    /**
     * Sets up the resolution and the assets for a layout of targetWidth x targetHeight shown on a
     * screenWidth x screenHeight GUI, with assets from the best of getSupportedResolutions().
     */
    public void initialize(int screenWidth, int screenHeight, int targetWidth, int targetHeight) {
        this.width = screenWidth;
        this.height = screenHeight;
        StageBuilderFileHandleResolver resolver = new StageBuilderFileHandleResolver(screenWidth, getSupportedResolutions());
        bestResolution = resolver.findBestResolution();
        resolutionHelper = new ResolutionHelper(targetWidth, targetHeight, screenWidth, screenHeight, bestResolution.x);
        assets = new Assets(resolver, resolutionHelper);
    }

    /**
     * Nothing to create here; subclasses set their first screen.
     */
    @Override
    public void create() {
    }

    public abstract List<Vector2> getSupportedResolutions();

    public abstract LocalizationService getLocalizationService();

    public AssetsInterface getAssetsInterface() {
        return assets;
    }

    public Vector2 getBestResolution() {
        return bestResolution;
    }

    public ResolutionHelper getResolutionHelper() {
        return resolutionHelper;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Replaces every screen of the stack with this one.
     */
    @Override
    public void setScreen(Screen screen) {
        List<Screen> closedScreens = new ArrayList<Screen>(screens);
        screens.clear();
        screens.push(screen);
        super.setScreen(screen);
        for (Screen closedScreen : closedScreens) {
            if (closedScreen != screen) {
                close(closedScreen);
            }
        }
    }

    /**
     * Shows the screen on top of the current one, which stays below it.
     */
    public void addScreen(Screen screen) {
        screens.push(screen);
        super.setScreen(screen);
    }

    /**
     * Closes the top screen and shows the one below it again.
     */
    public void backToPreviousScreen() {
        Screen top = screens.pop();
        super.setScreen(screens.peek());
        close(top);
    }

    private void close(Screen screen) {
        if (screen instanceof AbstractScreen) {
            ((AbstractScreen) screen).unloadAssets();
        }
        screen.dispose();
    }

    public int getNumberScreens() {
        return screens.size();
    }

    public Stack<Screen> getScreens() {
        return screens;
    }

    /**
     * Makes the top of the stack the current screen, for callers that changed the stack and
     * showed the screen themselves.
     */
    public void updateTopScreen() {
        this.screen = screens.peek();
    }
}
