package net.renroria.libgdx.stagebuilder.core.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Asset groups over one AssetManager that resolves names through the resolution folder. Every
 * group load queues each of its files, so a file shared by two loaded groups is reference counted
 * by the AssetManager and stays loaded until both groups are unloaded.
 */
public class Assets implements AssetsInterface {

    private AssetManager assetManager;
    private ResolutionHelper resolutionHelper;
    /**
     * Group key to the group's files and their types, in the order they were added.
     */
    private Map<String, Map<String, Class<?>>> assetConfigurations = new HashMap<String, Map<String, Class<?>>>();
    /**
     * Listeners of async loads, called when the AssetManager has nothing left to load.
     */
    private List<AssetLoaderListener> pendingListeners = new ArrayList<AssetLoaderListener>();
    /**
     * Assets already taken from the AssetManager, by file name.
     */
    private Map<String, Object> alreadyLoadedAssetsMap = new HashMap<String, Object>();

    public Assets(StageBuilderFileHandleResolver resolver, ResolutionHelper resolutionHelper) {
        this.resolutionHelper = resolutionHelper;
        // Callers drive async loads with getAssetMAnager().update(), so the listeners are called
        // from there.
        this.assetManager = new AssetManager(resolver) {
            @Override
            public synchronized boolean update() {
                boolean finished = super.update();
                if (finished && !pendingListeners.isEmpty()) {
                    notifyListeners();
                }
                return finished;
            }
        };
    }

    private void notifyListeners() {
        // A listener may start the next load, which adds to the pending list.
        List<AssetLoaderListener> listeners = new ArrayList<AssetLoaderListener>(pendingListeners);
        pendingListeners.clear();
        for (AssetLoaderListener listener : listeners) {
            listener.onAssetsLoaded();
        }
    }

    @Override
    public void addAssetConfiguration(String groupKey, String fileName, Class<?> type) {
        Map<String, Class<?>> group = assetConfigurations.get(groupKey);
        if (group == null) {
            group = new LinkedHashMap<String, Class<?>>();
            assetConfigurations.put(groupKey, group);
        }
        group.put(fileName, type);
    }

    @Override
    public void removeAssetConfiguration(String groupKey) {
        assetConfigurations.remove(groupKey);
    }

    @Override
    public void loadAssetsAsync(String groupKey, AssetLoaderListener listener) {
        queueAssets(groupKey);
        pendingListeners.add(listener);
    }

    @Override
    public void loadAssetsSync(String groupKey) {
        queueAssets(groupKey);
        assetManager.finishLoading();
    }

    private void queueAssets(String groupKey) {
        Map<String, Class<?>> group = getGroup(groupKey);
        for (String fileName : group.keySet()) {
            Class<?> type = group.get(fileName);
            // Fonts are filtered Linear, so scaled text stays smooth.
            if (BitmapFont.class.equals(type)) {
                BitmapFontLoader.BitmapFontParameter param = new BitmapFontLoader.BitmapFontParameter();
                param.magFilter = Texture.TextureFilter.Linear;
                param.minFilter = Texture.TextureFilter.Linear;
                assetManager.load(fileName, BitmapFont.class, param);
            } else {
                assetManager.load(fileName, type);
            }
        }
    }

    /**
     * An unknown group is an empty one.
     */
    private Map<String, Class<?>> getGroup(String groupKey) {
        Map<String, Class<?>> group = assetConfigurations.get(groupKey);
        return group != null ? group : Collections.<String, Class<?>>emptyMap();
    }

    @Override
    public void unloadAssets(String groupKey) {
        unloadAssets(groupKey, Collections.<String>emptySet());
    }

    @Override
    public void unloadAssets(String groupKey, Set<String> doNotUnload) {
        for (String fileName : getGroup(groupKey).keySet()) {
            if (!doNotUnload.contains(fileName) && assetManager.isLoaded(fileName)) {
                assetManager.unload(fileName);
                alreadyLoadedAssetsMap.remove(fileName);
            }
        }
    }

    @Override
    public void resetAlreadyLoadedAssetsMap() {
        alreadyLoadedAssetsMap.clear();
    }

    @Override
    public AssetManager getAssetMAnager() {
        return assetManager;
    }

    /**
     * The font is scaled to the resolution. The scale is set on the shared font, so every holder
     * sees it.
     */
    @Override
    public BitmapFont getFont(String fileName) {
        BitmapFont font = get(fileName, BitmapFont.class);
        font.getData().setScale(resolutionHelper.getSizeMultiplier());
        return font;
    }

    @Override
    public TextureAtlas getTextureAtlas(String fileName) {
        return get(fileName, TextureAtlas.class);
    }

    @Override
    public Texture getTexture(String fileName) {
        return get(fileName, Texture.class);
    }

    private <T> T get(String fileName, Class<T> type) {
        Object asset = alreadyLoadedAssetsMap.get(fileName);
        if (asset == null) {
            asset = assetManager.get(fileName, type);
            alreadyLoadedAssetsMap.put(fileName, asset);
        }
        return type.cast(asset);
    }
}
