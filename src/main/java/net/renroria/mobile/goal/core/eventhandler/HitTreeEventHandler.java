/*
 * Plays the hit-tree sound when the game model's ball reports STATIC_OBJECT as its hit layer; init
 * keeps only the game.
 */
package net.renroria.mobile.goal.core.eventhandler;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.ball.layer.HitType;
import net.renroria.mobile.goal.core.event.EventInterface;
import net.renroria.mobile.goal.core.render.Renderer;
import net.renroria.mobile.goal.core.ui.view.GameScreen;

/**
 * @see net.renroria.mobile.goal.core.event.HitTreeEvent
 */
public class HitTreeEventHandler implements EventHandlerInterface {
    private GoalGame goalGame;

    @Override
    public void init(GameScreen gameScreen, GoalGame goalGame, Stage stage, Renderer renderer, Batch batch, ResolutionHelper resolutionHelper, String gameSkin) {
        this.goalGame = goalGame;
    }

    @Override
    public void rollback() {

    }

    @Override
    public void handle(EventInterface event) {
        // Unlike HitCarEventHandler, there is no isGoal check here, so the hit layer alone
        // decides, and any other layer plays no sound.
        if (goalGame.getGoalGameModel().getBall().getHitLayer() == HitType.STATIC_OBJECT) {
            goalGame.getAudioManager().playHitTree();
        }
    }

}
