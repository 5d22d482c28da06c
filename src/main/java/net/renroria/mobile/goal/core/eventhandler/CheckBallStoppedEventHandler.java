/*
 * Returns the goal state machine to READY_TO_SHOOT after a shot: on each event it checks that the
 * ball world has stopped working and that the screen is still in SHOOT.
 */
package net.renroria.mobile.goal.core.eventhandler;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.event.EventInterface;
import net.renroria.mobile.goal.core.render.Renderer;
import net.renroria.mobile.goal.core.statemachine.GoalStateType;
import net.renroria.mobile.goal.core.ui.view.GameScreen;

/**
 * @see net.renroria.mobile.goal.core.event.CheckBallStoppedEvent
 */
public class CheckBallStoppedEventHandler implements EventHandlerInterface {

    private Renderer render;
    private GoalGame goalGame;
    private GameScreen gameScreen;

    @Override
    public void init(GameScreen gameScreen, GoalGame goalGame, Stage stage, Renderer renderer, Batch batch, ResolutionHelper resolutionHelper, String gameSkin) {
        this.render = renderer;
        this.gameScreen = gameScreen;
        this.goalGame = goalGame;
    }

    @Override
    public void rollback() {

    }

    @Override
    public void handle(EventInterface event) {
        // Both conditions must hold; while the ball world is still working, or in any state other
        // than SHOOT, the event does nothing.
        if (!gameScreen.getBallWorld().isWorking() && gameScreen.getGoalState() == GoalStateType.SHOOT) {
            // The cycle is reset manually first, and READY_TO_SHOOT is applied only after that.
            gameScreen.getGoalStateMachine().resetCycleManually();
            gameScreen.getGoalStateMachine().applyState(GoalStateType.READY_TO_SHOOT);
        }
    }

}
