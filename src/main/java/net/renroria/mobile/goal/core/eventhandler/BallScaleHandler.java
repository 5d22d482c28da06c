/*
 * Applies the ball scale from a BallScaleEvent to the game screen and then shows the ball; init
 * stores the screen that handle uses.
 */
package net.renroria.mobile.goal.core.eventhandler;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.event.BallScaleEvent;
import net.renroria.mobile.goal.core.event.EventInterface;
import net.renroria.mobile.goal.core.render.Renderer;
import net.renroria.mobile.goal.core.ui.view.GameScreen;

/**
 * @see net.renroria.mobile.goal.core.event.BallScaleEvent
 */
public class BallScaleHandler implements EventHandlerInterface {
    private GameScreen gameScreen;

    @Override
    public void init(GameScreen gameScreen, GoalGame goalGame, Stage stage, Renderer renderer, Batch batch, ResolutionHelper resolutionHelper, String gameSkin) {
        this.gameScreen = gameScreen;
    }

    @Override
    public void rollback() {

    }

    @Override
    public void handle(EventInterface event) {
        // The cast is unchecked, so passing any event other than a BallScaleEvent throws
        // ClassCastException.
        BallScaleEvent ballScaleEvent = (BallScaleEvent) event;
        // The scale is set before showTheBall runs; if the event's text never parsed, ballScale is
        // still the float default 0, and that is the value applied.
        gameScreen.setBallScale(ballScaleEvent.getBallScale());
        gameScreen.showTheBall();
    }

    private class Scale {
        float scale;
    }
}
