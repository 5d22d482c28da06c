/*
 * Moves the drawable registered as "spotLight" so that it centres on the goalkeeper's x position
 * taken from the event. It then clamps the drawable so its edges do not leave the screen. init
 * only keeps the renderer, so it must run before handle, and rollback leaves the moved position in
 * place.
 */
package net.renroria.mobile.goal.core.eventhandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.event.EventInterface;
import net.renroria.mobile.goal.core.render.Renderer;
import net.renroria.mobile.goal.core.render.drawable.RegionDrawable;
import net.renroria.mobile.goal.core.ui.view.GameScreen;

public class ShiftSpotEventHandler implements EventHandlerInterface {

    private Renderer renderer;

    @Override
    public void init(GameScreen screen, GoalGame game, Stage stage, Renderer renderer, Batch spriteBatch, ResolutionHelper rh, String name) {
        this.renderer = renderer;
    }

    @Override
    public void rollback() {
    }

    @Override
    public void handle(EventInterface event) {
        // Float.parseFloat throws if "goalkeeperX" is missing (null) or not numeric, so the event
        // must carry that value.
        float goalkeeperX = Float.parseFloat(event.getData("goalkeeperX"));
        RegionDrawable spotLight = (RegionDrawable) renderer.getDrawable("spotLight");
        if (spotLight != null) {
            // The drawable is centred on the goalkeeper and then clamped. With a screen width of
            // 800 and a spotlight width of 1200, goalkeeperX 100 gives x = -500, and the right
            // edge at 700 is short of 800, so x becomes -400. goalkeeperX 700 gives x = 100, which
            // is above 0, so x becomes 0.
            spotLight.setX(goalkeeperX - spotLight.getWidth() / 2);
            if (spotLight.getX() > 0) {
                spotLight.setX(0);
            } else if (spotLight.getX() + spotLight.getWidth() < Gdx.graphics.getWidth()) {
                spotLight.setX(-(spotLight.getWidth() - Gdx.graphics.getWidth()));
            }
        }
    }
}
