/*
 * Image widget clipped to a circle by a depth-buffer mask. Each draw pauses the batch and writes a
 * filled circle into the depth buffer with color output off. It then redraws the image with the
 * depth test set to equal, so only pixels inside the circle pass. The renderer is released when
 * the widget leaves its stage and is recreated on the next draw.
 */
package net.renroria.mobile.goal.core.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

public class CircleMaskImage extends Image implements ICustomWidget {
    /**
     * Each instance owns its renderer, which is freed when the image leaves its stage.
     */
    ShapeRenderer shapeRenderer = new ShapeRenderer();

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // Pending sprites are flushed and the batch is ended so the shape renderer can draw with
        // its own GL state.
        batch.flush();
        batch.end();
        // Clearing depth to 1 lets every circle fragment pass the LESS test and write its depth.
        Gdx.gl.glClearDepthf(1f);
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glDepthFunc(GL20.GL_LESS);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);

        // The radius comes from the width alone, so the circle fits a square image and height does
        // not affect it.
        float radius = getWidth() / 2;

        Gdx.gl.glDepthMask(true);

        Gdx.gl.glColorMask(false, false, false, false);

        if (shapeRenderer == null) shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        // Sharing the batch's matrices puts the circle in the space the image is drawn in,
        // centered at the image's position plus the radius.
        shapeRenderer.setTransformMatrix(batch.getTransformMatrix());

        shapeRenderer.setColor(0, 0, 0, 0);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.circle(getX() + radius, getY() + radius, radius);
        shapeRenderer.end();

        Gdx.gl.glColorMask(true, true, true, true);

        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        // EQUAL passes only fragments at the depth the circle wrote, which are those inside it.
        Gdx.gl.glDepthFunc(GL20.GL_EQUAL);

        batch.begin();
        super.draw(batch, parentAlpha);

        batch.flush();

        // The batch is left begun, as the caller expects when draw returns.
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
    }

    public void dispose() {
        shapeRenderer.dispose();
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage == null && shapeRenderer != null) {
            shapeRenderer.dispose();
            shapeRenderer = null;
        }
    }

    @Override
    public void build(Map<String, String> attributes, AssetsInterface assetsInterface, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        float scale = resolutionHelper.getPositionMultiplier();

        float x = Float.valueOf(attributes.get("x")) * scale;
        float y = Float.valueOf(attributes.get("y")) * scale;
        float w = Float.valueOf(attributes.get("width")) * scale;
        float h = Float.valueOf(attributes.get("height")) * scale;

        String atlasName = attributes.get("atlas");
        String frame = attributes.get("frame");

        setBounds(x, y, w, h);
        setDrawable(new TextureRegionDrawable(assetsInterface.getTextureAtlas(atlasName).findRegion(frame)));

    }
}
