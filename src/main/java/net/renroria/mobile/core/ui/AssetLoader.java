package net.renroria.mobile.core.ui;

import com.badlogic.gdx.assets.AssetManager;

/**
 * Unloads a screen's assets as a group. A screen's own asset files are named after it, such as
 * MenuScreen.atlas for MenuScreen, so a group is every loaded asset whose file name starts with
 * the group key.
 */
public class AssetLoader {

    private AssetManager assetManager;

    public AssetLoader(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    public void unloadAssets(String groupKey) {
        for (String assetName : assetManager.getAssetNames()) {
            String fileName = assetName.substring(assetName.lastIndexOf('/') + 1);
            // Unloading an atlas also unloads its page image, which may come later in the list.
            if (fileName.startsWith(groupKey) && assetManager.isLoaded(assetName)) {
                assetManager.unload(assetName);
            }
        }
    }
}
