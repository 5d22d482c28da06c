/*
 * Holds the asset pipeline shared by screens: initialize builds a resolution-aware file resolver,
 * an AssetManager over it and an AssetLoader, so it must run before any lookup. addAssets only
 * queues loads, and getFont, getAtlas or getDefaultFont need those assets already finished by the
 * manager. Font lookups also need a ResolutionHelper set first, which LayoutScreen.initialize
 * supplies.
 */
package net.renroria.mobile.core.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.assets.StageBuilderFileHandleResolver;

/**
 * All asset objects to be supplied here.
 */
public class Assets {
    private AssetManager assetManager = null;
    private AssetLoader assetLoader;
    private StageBuilderFileHandleResolver resolver;
    private ResolutionHelper resolutionHelper;
    private String defaultFontName;

    public StageBuilderFileHandleResolver getResolver() {
        return resolver;
    }


    /**
     * Replaces only this field; assetLoader is not rebuilt around the new manager.
     */
    public void setAssetManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    public void setResolver(StageBuilderFileHandleResolver resolver) {
        this.resolver = resolver;
    }

    public void initialize(int width, int height, List<Vector2> supportedResolutions) {
        resolver = new StageBuilderFileHandleResolver(width, supportedResolutions);
        assetManager = new AssetManager(resolver);
        assetLoader = new AssetLoader(assetManager);
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    /**
     * Needs the resolver from initialize or setResolver.
     */
    public Vector2 getSelectedResolution() {
        return resolver.findBestResolution();
    }

    public BitmapFont getFont(String fontName) {
        BitmapFont bitmapFont = assetManager.get(fontName, BitmapFont.class);
        // The scale is set on the one cached font instance, so every holder of this font sees the
        // multiplier; resolutionHelper must be set first or this throws NullPointerException.
        bitmapFont.getData().setScale(resolutionHelper.getSizeMultiplier());
        return bitmapFont;
    }

    public TextureAtlas getAtlas(String name) {
        return assetManager.get(name, TextureAtlas.class);
    }

    public BitmapFont getDefaultFont() {
        BitmapFont bitmapFont = getAssetManager().get(defaultFontName, BitmapFont.class);
        bitmapFont.getData().setScale(resolutionHelper.getSizeMultiplier());
        return bitmapFont;
    }

    /**
     * Queues each path with its type; nothing is loaded until the manager is updated or told to
     * finish loading.
     */
    public void addAssets(Map<String, Class<?>> assets) {
        Set<String> assetsKeySet = assets.keySet();
        for (String assetKey : assetsKeySet) {
            Class<?> klass = assets.get(assetKey);
            // Compared by class name, so BitmapFont entries get linear filtering for smoother
            // scaling, while every other type loads with default parameters.
            if (BitmapFont.class.getName().equals(klass.getName())) {
                BitmapFontLoader.BitmapFontParameter param = new BitmapFontLoader.BitmapFontParameter();
                param.magFilter = Texture.TextureFilter.Linear;
                param.minFilter = Texture.TextureFilter.Linear;
                assetManager.load(assetKey, BitmapFont.class, param);
            } else {
                assetManager.load(assetKey, klass);
            }
        }
    }

    public void setDefaultFontName(String defaultFontName) {
        this.defaultFontName = defaultFontName;
    }

    public String getDefaultFontName() {
        return defaultFontName;
    }

    public ResolutionHelper getResolutionHelper() {
        return resolutionHelper;
    }

    public void setResolutionHelper(ResolutionHelper resolutionHelper) {
        this.resolutionHelper = resolutionHelper;
    }

    public AssetLoader getAssetLoader() {
        return assetLoader;
    }
}
