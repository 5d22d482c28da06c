/*
 * Draws the finger swipe trail. A SwipeHandler collects input points once it is added to an
 * InputMultiplexer. Each draw rebuilds a SwipeTriStrip from the handler's path and renders it with
 * the camera and gradient texture, pausing the caller's batch around it.
 */
package net.renroria.mobile.goal.core.render.drawable;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import net.renroria.mobile.android.core.swipe.SwipeHandler;
import net.renroria.mobile.android.core.swipe.mesh.SwipeTriStrip;
import net.renroria.mobile.goal.core.render.Drawable;
import net.renroria.mobile.goal.core.render.Layer;

public class SwipeDrawable implements Drawable {
	private Layer layer;
	private String name = "";
	private boolean visible = true;

	private SwipeTriStrip tris = new SwipeTriStrip();
	private SwipeHandler swipe;
	private Texture tex;
	private Camera camera;

	public SwipeDrawable(int maxInputPoints, Texture gradientTexture, Camera camera) {
		tris.thickness = 20;
		tris.color = Color.GREEN;
		swipe = new SwipeHandler(maxInputPoints);
		swipe.minDistance = 10;
		swipe.initialDistance = 10;
		tex = gradientTexture;
		this.camera = camera;
		// Sets linear filtering on the caller's texture object itself.
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}

	@Override
	public void draw(Batch batch, float delta) {
		batch.end();
		// Bound after the batch ends, so it is the bound texture when the strip draws.
		tex.bind();

		// Rebuilt from the current path every frame.
		tris.update(swipe.path());
		tris.draw(camera);
		batch.begin();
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

	public void setInputMultiplexer(InputMultiplexer inputMultiplexer) {
		// The handler receives input only through this multiplexer.
		inputMultiplexer.addProcessor(swipe);
	}

	public Array<Vector2> getPath() {
		// The same path data the trail is drawn from.
		return swipe.path();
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

	public void setColor(Color color) {
		tris.color = color;
	}
}
