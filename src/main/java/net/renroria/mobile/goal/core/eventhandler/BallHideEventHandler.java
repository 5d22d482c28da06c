/*
 * Hides the ball's drawables on the renderer by name when the event is handled; init stores the
 * renderer that handle then uses, so init must run first.
 */
package net.renroria.mobile.goal.core.eventhandler;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.event.EventInterface;
import net.renroria.mobile.goal.core.render.Renderer;
import net.renroria.mobile.goal.core.ui.view.GameScreen;

/**
 * @see net.renroria.mobile.goal.core.event.BallHideEvent
 */
public class BallHideEventHandler implements EventHandlerInterface {

    /**
     * Null until init runs; a handle call before that throws NullPointerException.
     */
    private Renderer renderer;

    @Override
    public void init(GameScreen gameScreen, GoalGame goalGame, Stage stage, Renderer renderer, Batch batch, ResolutionHelper resolutionHelper, String gameSkin) {
        this.renderer = renderer;
    }

    @Override
    public void rollback() {
    }

    @Override
    public void handle(EventInterface event) {
        // The three names are hidden one after another, and the event's own data is never read.
        renderer.hideDrawable("BallDrawable");
        renderer.hideDrawable("TopCerceve");
        renderer.hideDrawable("TopGolge");
    }

}
