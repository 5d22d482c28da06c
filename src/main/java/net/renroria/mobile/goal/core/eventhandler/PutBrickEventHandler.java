/*
 * Plays the brick sound whenever an event is handled. init stores the renderer, the screen, the
 * game and the stage, but handle reads only the game's audio manager. rollback leaves everything
 * unchanged, since nothing is added to the renderer.
 */
package net.renroria.mobile.goal.core.eventhandler;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.event.EventInterface;
import net.renroria.mobile.goal.core.render.Renderer;
import net.renroria.mobile.goal.core.ui.view.GameScreen;

public class PutBrickEventHandler implements EventHandlerInterface {

    private Renderer renderer;
    private GameScreen gameScreen;
    private GoalGame goalGame;
    private Stage stage;

    @Override
    public void init(GameScreen gameScreen, GoalGame game, Stage stage, Renderer renderer, Batch batch, ResolutionHelper resolutionHelper, String imagePath) {
        this.renderer = renderer;
        this.gameScreen = gameScreen;
        this.goalGame = game;
        this.stage = stage;
    }

    @Override
    public void rollback() {
    }

    @Override
    public void handle(EventInterface event) {
        // The event argument is not read, so each call plays the sound once more.
        goalGame.getAudioManager().playBrick();
    }

}
