/*
 * Plays the sword sound through the game's audio manager on every event it receives, without
 * inspecting the event. init must store the game first, and rollback does nothing.
 */
package net.renroria.mobile.goal.core.eventhandler;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.event.EventInterface;
import net.renroria.mobile.goal.core.render.Renderer;
import net.renroria.mobile.goal.core.ui.view.GameScreen;

public class SwordEventHandler implements EventHandlerInterface {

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
        // There is no condition, so each call plays the sound once.
        game.getAudioManager().playSword();
    }
}
