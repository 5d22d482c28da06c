package net.renroria.libgdx.stagebuilder.core.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;

import java.util.List;

/**
 * Resolves asset names into the folder of the best supported resolution, images/<W>x<H>/. A name
 * that has no file there, such as "audio/sound/x.mp3" or a full "images/800x480/x.xml" path, is
 * read as it is.
 */
public class StageBuilderFileHandleResolver implements FileHandleResolver {

    private int screenWidth;
    private List<Vector2> supportedResolutions;
    private Vector2 bestResolution;

    public StageBuilderFileHandleResolver(int screenWidth, List<Vector2> supportedResolutions) {
        this.screenWidth = screenWidth;
        this.supportedResolutions = supportedResolutions;
        this.bestResolution = findBestResolution();
    }

    /**
     * The supported resolution whose width is nearest to the screen width; the earlier one wins a
     * tie.
     */
    public Vector2 findBestResolution() {
        Vector2 best = supportedResolutions.get(0);
        for (Vector2 resolution : supportedResolutions) {
            if (Math.abs(resolution.x - screenWidth) < Math.abs(best.x - screenWidth)) {
                best = resolution;
            }
        }
        return best;
    }

    @Override
    public FileHandle resolve(String fileName) {
        FileHandle handle = Gdx.files.internal("images/" + (int) bestResolution.x + "x" + (int) bestResolution.y + "/" + fileName);
        return handle.exists() ? handle : Gdx.files.internal(fileName);
    }
}
