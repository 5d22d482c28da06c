/*
 * Callback interface with a single no-argument method, onAssetsLoaded.
 */
package net.renroria.libgdx.stagebuilder.core.assets;

public interface AssetLoaderListener {
    void onAssetsLoaded();
}
