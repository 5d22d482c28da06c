/*
 * Full-screen loading overlay that dims the screen and shows a bouncing ball above its shadow. The
 * constructor scales both images by the size multiplier, centres them horizontally and starts a
 * looping action on the ball. setTimeout can set a deadline; once it has passed, draw removes the
 * widget from its parent, and otherwise it paints a 40 percent black rectangle and then the
 * images. Leaving the stage disposes the ShapeRenderer, and draw recreates it if the widget is
 * shown again.
 */
package net.renroria.mobile.goal.core.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.GoalGame;

public class GoalLoadingWidget extends Group {

	float speed;
	ShapeRenderer shapeRenderer;
  long timeoutTime;

	public GoalLoadingWidget(TextureAtlas atlas, ResolutionHelper resolutionHelper) {
		speed = 1;
    timeoutTime = 0;
		
		shapeRenderer = new ShapeRenderer();

		final Image shadow = new Image(atlas.findRegion("top_golge"));
		shadow.setSize(shadow.getWidth() * resolutionHelper.getSizeMultiplier(), shadow.getHeight() * resolutionHelper.getSizeMultiplier());
		shadow.setOrigin(shadow.getWidth() / 2, shadow.getHeight() / 2);
		// The shadow sits 10 size units below the ball's resting position (60 against 50), so the
		// ball appears to rest just above it.
		shadow.setPosition(Gdx.graphics.getWidth() / 2 - shadow.getWidth() / 2, Gdx.graphics.getHeight() / 2 - 60 * resolutionHelper.getSizeMultiplier());
		this.addActor(shadow);

		final Image ball = new Image(atlas.findRegion("top"));
		ball.setSize(ball.getWidth() * resolutionHelper.getSizeMultiplier(), ball.getHeight() * resolutionHelper.getSizeMultiplier());
		ball.setOrigin(ball.getWidth() / 2, ball.getHeight() / 2);
		ball.setPosition(Gdx.graphics.getWidth() / 2 - ball.getWidth() / 2, Gdx.graphics.getHeight() / 2 - 50 * resolutionHelper.getSizeMultiplier());

		float y = ball.getY();

		this.addActor(ball);

		// With speed 1 each cycle takes 0.6 s: the ball rises 150 position units in 0.3 s while
		// its scale returns to 1. It then falls back in 0.3 s and squashes to 0.6 height over the
		// last 0.1 s, just as it lands.
		ball.addAction(Actions.forever(Actions.sequence(
				Actions.parallel(
						Actions.moveTo(ball.getX(), y + 150 * resolutionHelper.getPositionMultiplier(), 0.3f / speed, Interpolation.fade),
						Actions.sequence(
								Actions.scaleTo(1f, 1f, 0.1f / speed),
								Actions.delay(0.2f / speed))
				),
				Actions.parallel(
						Actions.moveTo(ball.getX(), y, 0.3f / speed, Interpolation.fade),
						Actions.sequence(
								Actions.delay(0.2f / speed),
								Actions.scaleTo(1f, 0.6f, 0.1f / speed))
				))));
		this.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

  public void setTimeout(int timeoutInMs) {
    if (timeoutInMs == 0) {
      timeoutTime = 0;
    } else {
      // Stores an absolute deadline; for example, 3000 ms requested at time 10000 gives 13000.
      // Passing 0 clears any deadline.
      timeoutTime = timeoutInMs + GoalGame.getTimeMS();
    }
  }

	@Override
	public void draw(Batch batch, float parentAlpha) {
    // The draw call that finds the deadline passed removes the widget and draws nothing; removal
    // also clears the stage, which disposes the renderer.
    if (timeoutTime != 0 && timeoutTime < GoalGame.getTimeMS()) {
      timeoutTime = 0;
      this.remove();
    } else {
      batch.flush();
      batch.end();

      // Blending must be on for the 0.4 alpha of the overlay to dim rather than paint solid black.
      Gdx.gl.glEnable(GL20.GL_BLEND);
      Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
      if (shapeRenderer == null) {
        shapeRenderer = new ShapeRenderer();
      }
      shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());

      shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
      shapeRenderer.setColor(0, 0, 0, 0.4f);
      shapeRenderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
      shapeRenderer.end();

      batch.begin();

      super.draw(batch, parentAlpha);
    }

	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		if (stage == null && shapeRenderer != null) {
			shapeRenderer.dispose();
			shapeRenderer = null;
		}
	}
}
