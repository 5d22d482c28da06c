package net.renroria.mobile.core.ui;

import com.badlogic.gdx.Game;

import net.renroria.mobile.android.localization.LocalizationManager;

/**
 * A game of the older screens (AbstractScreen, LayoutScreen): it gives them its GUI size and its
 * localization.
 */
public abstract class AbstractGame extends Game {

    private int width;
    private int height;

    public AbstractGame(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public abstract LocalizationManager getLocalizationManager();
}
