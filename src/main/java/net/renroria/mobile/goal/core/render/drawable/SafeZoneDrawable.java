/*
 * Draws a debug overlay of the goal geometry with a ShapeRenderer. It pauses the caller's batch
 * and fills the selected safe rectangle in grey. It then outlines the net and goal rectangles,
 * each safe zone's circles, rectangles and parts, and the safe rectangle list, then resumes the
 * batch. The two lists come from updateSafeZones and updateSafeRectangles, and their shapes are
 * skipped while a list is null.
 */
package net.renroria.mobile.goal.core.render.drawable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;

import java.util.List;

import net.renroria.mobile.goal.core.model.SafeZoneModel;
import net.renroria.mobile.goal.core.render.Drawable;
import net.renroria.mobile.goal.core.render.Layer;

public class SafeZoneDrawable implements Drawable {

	private Rectangle netRect;
	private Rectangle goalRect;
	private Layer layer;
	/**
	 * Stays 0 until setCircleScale is called, so circles are drawn with radius 0 before that.
	 */
	private float circleScale;
	private ShapeRenderer shapeRenderer;
	private boolean visible = true;
	private String name = "";
	private List<SafeZoneModel> safeZoneList;
	private List<Rectangle> safeRectangles;

	/**
	 * -1 means nothing is selected, and any index outside safeRectangles is ignored.
	 */
	private int selectedSafeZone;

	public SafeZoneDrawable(ShapeRenderer shapeRenderer, Rectangle netRect, Rectangle goalRect) {
		this.shapeRenderer = shapeRenderer;
		this.netRect = netRect;
		this.goalRect = goalRect;
		this.selectedSafeZone = -1;
	}

	@Override
	public void draw(Batch batch, float delta) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

		// The batch must end before the ShapeRenderer begins; it is restarted at the end so the
		// caller still has an open batch.
		batch.end();

		// Uses the batch's projection so the shapes line up with sprites in the same coordinates.
		shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
		if (safeRectangles != null && selectedSafeZone >= 0 && selectedSafeZone < safeRectangles.size()) {
			shapeRenderer.setColor(Color.GRAY);
			Rectangle safeRect = safeRectangles.get(selectedSafeZone);
			// Filled first, so the outlines drawn afterwards stay visible on top.
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			shapeRenderer.rect(safeRect.x, safeRect.y, safeRect.width, safeRect.height);
			shapeRenderer.end();
		}

		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

		shapeRenderer.setColor(Color.RED);
		shapeRenderer.rect(netRect.x, netRect.y, netRect.width, netRect.height);

		shapeRenderer.setColor(Color.YELLOW);
		shapeRenderer.rect(goalRect.x, goalRect.y, goalRect.width, goalRect.height);

		if (safeZoneList != null) {
			shapeRenderer.setColor(Color.CYAN);
			for (SafeZoneModel safeZone : safeZoneList) {
				for (Circle safeCircle : safeZone.getSafeCircles()) {
					// Circle radii are scaled by circleScale, while rectangles are drawn as
					// stored.
					shapeRenderer.circle(safeCircle.x, safeCircle.y, safeCircle.radius * circleScale);
				}

				for (Rectangle safeRectangle : safeZone.getSafeRectangles()) {
					shapeRenderer.rect(safeRectangle.x, safeRectangle.y, safeRectangle.width, safeRectangle.height);
				}
			}

			shapeRenderer.setColor(Color.YELLOW);
			for (SafeZoneModel safeZone : safeZoneList) {
				// Part lists can be null per zone and are skipped.
				if(safeZone.getSafeZoneRectanglePartList() != null) {
					for (Rectangle rect : safeZone.getSafeZoneRectanglePartList()) {
						shapeRenderer.rect(rect.x, rect.y, rect.width, rect.height);
					}
				}
			}
		}

		if (safeRectangles != null) {
			shapeRenderer.setColor(Color.BLUE);
			for (Rectangle safeRect : safeRectangles) {
				shapeRenderer.rect(safeRect.x, safeRect.y, safeRect.width, safeRect.height);
			}
		}

		shapeRenderer.end();

		batch.begin();

		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	public void setSelectedSafeZone(int safeZoneIndex) {
		this.selectedSafeZone = safeZoneIndex;
	}

	public void updateSafeZones(List<SafeZoneModel> safeZoneList) {
		// Keeps the caller's list reference, so later changes to that list show on the next draw.
		this.safeZoneList = safeZoneList;
	}

	public void updateSafeRectangles(List<Rectangle> safeRectangles) {
		this.safeRectangles = safeRectangles;
	}

	@Override
	public Layer getLayer() {
		return layer;
	}

	@Override
	public void setLayer(Layer layer) {
		this.layer = layer;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public void setCircleScale(float circleScale) {
		this.circleScale = circleScale;

	}
}
