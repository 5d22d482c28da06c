/*
 * Plays the shield sound for an incoming event, but only while the ball model reports no goal and
 * its hit layer is the goalkeeper. The event itself is never read; the decision comes from the
 * game model. init only keeps the game reference, so it must run before handle, and rollback does
 * nothing.
 */
package net.renroria.mobile.goal.core.eventhandler;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.ball.BallModel;
import net.renroria.mobile.goal.core.ball.layer.HitType;
import net.renroria.mobile.goal.core.event.EventInterface;
import net.renroria.mobile.goal.core.render.Renderer;
import net.renroria.mobile.goal.core.ui.view.GameScreen;

public class ShieldEventHandler implements EventHandlerInterface {

    private GoalGame game;

    @Override
    public void init(GameScreen screen, GoalGame game, Stage stage, Renderer renderer, Batch spriteBatch, ResolutionHelper rh, String name) {
        this.game = game;
    }

    @Override
    public void rollback() {
    }

    @Override
    public void handle(EventInterface event) {
        BallModel ball = game.getGoalGameModel().getBall();
        // Both conditions must hold. A ball that was stopped by the goalkeeper triggers the sound,
        // while a scored ball or a hit on any other layer stays silent.
        if( !ball.isGoal() && ball.getHitLayer() == HitType.GOAL_KEEPER) {
            game.getAudioManager().playShield();
        }
    }
}
