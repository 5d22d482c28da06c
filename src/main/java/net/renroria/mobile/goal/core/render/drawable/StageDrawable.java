package net.renroria.mobile.goal.core.render.drawable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.renroria.mobile.goal.core.render.AbstractDrawable;
import net.renroria.mobile.goal.core.render.Layer;

/**
 * Acts and draws a scene2d stage on the STAGE layer, so the UI sits between the drawables below
 * and in front of it. The stage uses its own batch, so the shared batch is paused meanwhile. The
 * stage acts on the real frame time, not the game time, so the pause panel still animates while
 * the game is paused.
 */
public class StageDrawable extends AbstractDrawable {

    private Stage stage;

    public StageDrawable(Stage stage) {
        super(Layer.STAGE);
        this.stage = stage;
    }

    @Override
    public void draw(Batch spriteBatch, float time) {
        spriteBatch.end();
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
        spriteBatch.begin();
    }
}
