package net.renroria.libgdx.stagebuilder.core.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.Set;

/**
 * Assets in named groups: a group (e.g. "CommonAssets" or a screen's simple name) lists files and
 * their types, and is loaded and unloaded as a whole.
 */
public interface AssetsInterface {

    /**
     * Adds a file of the given type to the group.
     */
    public void addAssetConfiguration(String groupKey, String fileName, Class<?> type);

    /**
     * Forgets the group's file list; loaded files stay loaded.
     */
    public void removeAssetConfiguration(String groupKey);

    /**
     * Queues the group's files. The AssetManager loads them while its update() is called, and the
     * listener is called once the manager has nothing left to load.
     */
    public void loadAssetsAsync(String groupKey, AssetLoaderListener listener);

    /**
     * Loads the group's files and returns when they are all loaded.
     */
    public void loadAssetsSync(String groupKey);

    public void unloadAssets(String groupKey);

    /**
     * Unloads the group's files, except those named in doNotUnload.
     */
    public void unloadAssets(String groupKey, Set<String> doNotUnload);

    /**
     * Forgets the assets already taken from the AssetManager, before screens whose assets will be
     * unloaded are replaced.
     */
    public void resetAlreadyLoadedAssetsMap();

    public AssetManager getAssetMAnager();

    public BitmapFont getFont(String fileName);

    public TextureAtlas getTextureAtlas(String fileName);

    public Texture getTexture(String fileName);
}
