/*
 * Implements the handler interface with no effect. init stores the game reference, and both handle
 * and rollback have empty bodies, so an event routed here changes no state and plays no sound.
 */
package net.renroria.mobile.goal.core.eventhandler;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.event.EventInterface;
import net.renroria.mobile.goal.core.render.Renderer;
import net.renroria.mobile.goal.core.ui.view.GameScreen;

public class StopFlyEventHandler implements EventHandlerInterface {
    private GoalGame game;

    @Override
    public void init(GameScreen screen, GoalGame game, Stage stage, Renderer renderer, Batch spriteBatch, ResolutionHelper rh, String name) {
        this.game = game;
    }

    /**
     * Ignores the event entirely; nothing is read from it or from the game.
     */
    @Override
    public void handle(EventInterface event) {
    }

    @Override
    public void rollback() {
    }
}
