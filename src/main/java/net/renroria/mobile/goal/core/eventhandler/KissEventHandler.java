/*
 * Plays the kiss sound through the game's audio manager each time the event is handled; init keeps
 * only the game reference.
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
 * @see net.renroria.mobile.goal.core.event.KissEvent
 */
public class KissEventHandler implements EventHandlerInterface {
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
        // There is no condition and no use of event data: every call plays the sound again, and
        // before init goalGame is null.
        goalGame.getAudioManager().playKiss();
    }

}
