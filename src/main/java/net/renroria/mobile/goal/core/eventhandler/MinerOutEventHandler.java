/*
 * Plays the miner-out sound on every event, whatever the event holds. handle depends on init
 * having stored the game, since it reaches the sound through the game's audio manager. rollback is
 * empty because nothing is drawn.
 */
package net.renroria.mobile.goal.core.eventhandler;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.event.EventInterface;
import net.renroria.mobile.goal.core.render.Renderer;
import net.renroria.mobile.goal.core.ui.view.GameScreen;

public class MinerOutEventHandler implements EventHandlerInterface {

    private GoalGame game;

    @Override
    public void init(GameScreen gameScreen, GoalGame game, Stage stage, Renderer renderer, Batch batch, ResolutionHelper resolutionHelper, String imagePath) {
        this.game = game;
    }

    @Override
    public void rollback() {
    }

    @Override
    public void handle(EventInterface event) {
        game.getAudioManager().playMinerOut();
    }
}
