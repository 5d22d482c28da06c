/*
 * Contract for event handlers: init hands over the screen, game, stage, renderer, batch,
 * resolution helper and skin name, and handle then reacts to one event using whatever init stored.
 */
package net.renroria.mobile.goal.core.eventhandler;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.event.EventInterface;
import net.renroria.mobile.goal.core.render.Renderer;
import net.renroria.mobile.goal.core.ui.view.GameScreen;

public interface EventHandlerInterface {

	/**
	 * Must run before handle, because handle works through the references saved here.
	 */
	public void init(GameScreen gameScreen, GoalGame goalGame, Stage stage, Renderer renderer, Batch batch, ResolutionHelper resolutionHelper, String gameSkin);

	public void rollback();

	public void handle(EventInterface event);

}
