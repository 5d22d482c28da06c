/*
 * Passes goal scale factors from a GoalScaleEvent to the game screen; init stores the screen and
 * the game.
 */
package net.renroria.mobile.goal.core.eventhandler;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.event.EventInterface;
import net.renroria.mobile.goal.core.event.GoalScaleEvent;
import net.renroria.mobile.goal.core.render.Renderer;
import net.renroria.mobile.goal.core.ui.view.GameScreen;

/**
 * @see net.renroria.mobile.goal.core.event.GoalScaleEvent
 */
public class GoalScaleHandler implements EventHandlerInterface {
    private GoalGame goalGame;
    private GameScreen gameScreen;

    @Override
    public void init(GameScreen gameScreen, GoalGame goalGame, Stage stage, Renderer renderer, Batch batch, ResolutionHelper resolutionHelper, String gameSkin) {
        this.gameScreen = gameScreen;
        this.goalGame = goalGame;
    }

    @Override
    public void rollback() {

    }

    @Override
    public void handle(EventInterface event) {
        // The cast is unchecked, so any other event type throws ClassCastException.
        GoalScaleEvent goalScaleEvent = (GoalScaleEvent) event;
        // For the text {"goalScaleX":1.5,"goalScaleY":0.8} this calls setGoalScale(1.5f, 0.8f);
        // fields that never parsed arrive as 0.
        gameScreen.setGoalScale(goalScaleEvent.getGoalScaleX(), goalScaleEvent.getGoalScaleY());
    }
}
