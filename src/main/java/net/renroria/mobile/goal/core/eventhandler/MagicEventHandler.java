/*
 * Plays one of three magic sounds, chosen by the game screen's goal-extend status when an event
 * arrives. init keeps the game and the screen for that lookup, and rollback does nothing.
 */
package net.renroria.mobile.goal.core.eventhandler;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.event.EventInterface;
import net.renroria.mobile.goal.core.render.Renderer;
import net.renroria.mobile.goal.core.ui.view.GameScreen;

public class MagicEventHandler implements EventHandlerInterface {

    private GoalGame game;
    private GameScreen gameScreen;

    @Override
    public void init(GameScreen gameScreen, GoalGame game, Stage stage, Renderer renderer, Batch batch, ResolutionHelper resolutionHelper, String imagePath) {

        this.game=game;
        this.gameScreen=gameScreen;
    }

    @Override
    public void rollback() {
    }

    @Override
    public void handle(EventInterface event) {
        // Status 0 plays the plain sound, −1 the smaller one and 1 the larger one. Any other value
        // plays nothing, because no default case exists.
        switch(gameScreen.getGoalExtendStatus()){
            case 0:
                game.getAudioManager().playMagic();
                break;
            case -1:
                game.getAudioManager().playMagicSmaller();
                break;
            case 1:
                game.getAudioManager().playMagicLarger();
                break;

        }
    }
}
