/*
 * Bundles the libGDX Batch and Stage with the game's Renderer and ResolutionHelper into one
 * holder. All four are set once in the constructor and only read back through getters, so every
 * consumer handed this object works with the same instances.
 */
package net.renroria.mobile.goal.core.statemachine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.render.Renderer;

public class UIContext {
    private Batch batch;
    private Stage stage;
    private Renderer renderer;
    private ResolutionHelper resolutionHelper;

    public UIContext(Batch batch, Stage stage, Renderer renderer, ResolutionHelper resolutionHelper) {
        this.batch = batch;
        this.stage = stage;
        this.renderer = renderer;
        this.resolutionHelper = resolutionHelper;
    }

    public Batch getBatch() {
        return batch;
    }

    public Stage getStage() {
        return stage;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public ResolutionHelper getResolutionHelper() {
        return resolutionHelper;
    }
}
