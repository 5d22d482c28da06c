/*
 * Game root for the showcase: create loads a shared skin, texture atlas and three bitmap fonts
 * from internal files, then opens ShowcaseMenu with this game, through whose getters those
 * resources can be read. setScreen is overridden so each switch disposes the screen being
 * replaced, and dispose frees the shared resources after the game's own disposal. Until create
 * runs, the resource getters return null.
 */
package net.renroria.mobile.core.showcase;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import net.renroria.mobile.core.ui.screen.ShowcaseMenu;

public class PeakShowcase extends Game {
    /**
     * Stored size only; nothing in this class updates it on resize events.
     */
    private int width;
    private int height;
    private TextureAtlas atlas;
    private Skin skin;
    private BitmapFont verdanaFont;
    private BitmapFont houschkaFontMedium;
    private BitmapFont houschkaFontDemiBold;

    public PeakShowcase(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public BitmapFont getVerdanaFont() {
        return verdanaFont;
    }

    public void setVerdanaFont(BitmapFont verdanaFont) {
        this.verdanaFont = verdanaFont;
    }

    public TextureAtlas getAtlas() {
        return atlas;
    }

    public void setAtlas(TextureAtlas atlas) {
        this.atlas = atlas;
    }

    public Skin getSkin() {
        return skin;
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
    }

    /**
     * Returns the Medium weight font; the demi-bold one has its own getter.
     */
    public BitmapFont getHouschkaFont() {
        return houschkaFontMedium;
    }

    public void setHouschkaFont(BitmapFont houschkaFont) {
        this.houschkaFontMedium = houschkaFont;
    }

    public BitmapFont getHouschkaFontDemiBold() {
        return houschkaFontDemiBold;
    }

    public void setHouschkaFontDemiBold(BitmapFont houschkaFontDemiBold) {
        this.houschkaFontDemiBold = houschkaFontDemiBold;
    }

    @Override
    public void create() {
        // Resources load before the first screen is built, since that screen receives this game
        // and may read them while constructing.
        skin = new Skin(Gdx.files.internal("images/800x480/uiskin.json"));
        atlas = new TextureAtlas(Gdx.files.internal("images/800x480//gdxAtlas2.atlas"));
        verdanaFont = new BitmapFont(Gdx.files.internal("images/800x480/verdana.fnt"), false);
        houschkaFontMedium = new BitmapFont(Gdx.files.internal("images/800x480/HouschkaRounded-Medium.fnt"), false);
        houschkaFontDemiBold = new BitmapFont(Gdx.files.internal("images/800x480/HouschkaRounded-DemiBold.fnt"), false);
        setScreen(new ShowcaseMenu(this));
    }

    @Override
    public void setScreen(Screen screen) {
        // Captured before super.setScreen, which calls hide on it, so it can be disposed once the
        // new screen is shown.
        Screen hidden = getScreen();
        super.setScreen(screen);
        if (hidden != null) {
            hidden.dispose();
        }
    }

    @Override
    public void dispose() {
        // super.dispose only hides the current screen; the shared resources are freed afterwards.
        super.dispose();
        skin.dispose();
        atlas.dispose();
        verdanaFont.dispose();
        houschkaFontMedium.dispose();
        houschkaFontDemiBold.dispose();
    }
}
