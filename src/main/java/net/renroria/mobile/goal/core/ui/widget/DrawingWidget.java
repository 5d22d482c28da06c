/*
 * Lets the user draw one stroke with a finger or mouse and passes the finished stroke to a
 * listener. A ClickListener collects touch positions into the shared points list from touch down
 * through each drag. On touch up it hands that same list to the DrawingWidgetListener and then
 * empties it. draw paints a white background and the current stroke as red segments, clipped to
 * the widget's bounds. The ShapeRenderer it uses is disposed when the widget leaves its stage and
 * recreated on the next draw. build sets the bounds from layout attributes scaled by the
 * resolution helper.
 */
package net.renroria.mobile.goal.core.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

public class DrawingWidget extends WidgetGroup implements ICustomWidget {

    DrawingWidgetListener listener;
    /**
     * Positions of the stroke in progress, in the widget's local coordinates as delivered by the
     * touch events; draw offsets them by the widget's position.
     */
    List<Vector2> points = new ArrayList<Vector2>();

    public interface DrawingWidgetListener {
        public void newDrawing(List<Vector2> points);
    }

    private ClickListener touchListener = new ClickListener() {

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // A new touch discards any earlier stroke, and returning true makes this listener
            // receive the drag and up events for the touch.
            points.clear();
            points.add(new Vector2(x, y));
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // The listener gets the live list, which is cleared as soon as it returns, so a
            // listener that keeps the points must copy them.
            if (listener != null)
                listener.newDrawing(points);
            points.clear();
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            points.add(new Vector2(x, y));
        }
    };

    ShapeRenderer shapeRenderer;

	public DrawingWidget() {
		super();
        shapeRenderer = new ShapeRenderer();
		
		this.setTouchable(Touchable.enabled);
		this.addListener(touchListener);
	}

	public void setListener(DrawingWidgetListener listener) {
        this.listener = listener;
    }

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		// Leaving the stage releases the renderer's GPU resources; draw recreates it lazily if the
		// widget is added again.
		if (stage == null && shapeRenderer != null) {
			shapeRenderer.dispose();
			shapeRenderer = null;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
        // The batch is ended so the ShapeRenderer can draw, and it is begun again at the end
        // because the parent expects it to be drawing.
        batch.end();

        Rectangle scissors = new Rectangle();
        Rectangle thisClip = new Rectangle(this.getX(), this.getY(), this.getWidth(), this.getHeight());
        // Turns the widget's bounds into a screen-space scissor rectangle through the stage
        // camera, so strokes outside the widget are clipped.
        ScissorStack.calculateScissors(this.getStage().getCamera(), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), batch.getTransformMatrix(), thisClip, scissors);

        ScissorStack.pushScissors(scissors);
        if (shapeRenderer == null) shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        shapeRenderer.setTransformMatrix(batch.getTransformMatrix());


        shapeRenderer.setColor(Color.WHITE);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.rect(this.getX(), this.getY(), this.getWidth(), this.getHeight());
        shapeRenderer.end();

        shapeRenderer.setColor(Color.RED);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        // Each pass draws one segment between consecutive points, so a stroke of fewer than two
        // points draws nothing.
        for (int i = 0; i < points.size() - 1; i++) {
            shapeRenderer.line(
                    this.getX() + points.get(i).x,
                    this.getY() + points.get(i).y,
                    this.getX() + points.get(i + 1).x,
                    this.getY() + points.get(i + 1).y
            );
        }
        shapeRenderer.end();


        ScissorStack.popScissors();


        batch.begin();
	}

	@Override
	public void build(Map<String, String> attributes, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService l) {
        // Each bound is the attribute times the position multiplier; for example, width 200 with
        // multiplier 1.5 gives 300.
        float u = resolutionHelper.getPositionMultiplier();
        float x = Float.valueOf(attributes.get("x")) * u;
        float y = Integer.valueOf(attributes.get("y")) * u;
        float width = Integer.valueOf(attributes.get("width")) * u;
        float height = Integer.valueOf(attributes.get("height")) * u;
        this.setBounds(x, y, width, height);
	}
}
