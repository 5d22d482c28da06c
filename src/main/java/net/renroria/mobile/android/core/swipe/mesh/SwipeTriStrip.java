package net.renroria.mobile.android.core.swipe.mesh;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * A triangle strip along a swipe path, thickness wide at the path's first point and narrowing to
 * nothing at its last. The strip is drawn with the texture bound by the caller: u runs across the
 * strip (0 on one edge, 1 on the other) and v along it. Drawing blends with alpha.
 */
public class SwipeTriStrip {
	private static final int MAX_VERTICES = 1000;

	public float thickness = 30;
	public Color color = new Color(Color.WHITE);

	private final Array<Vector2> vertices = new Array<Vector2>();
	private ImmediateModeRenderer20 renderer;

	/**
	 * Rebuilds the strip: two vertices for each point of path, on either side of it.
	 */
	public void update(Array<Vector2> path) {
		vertices.clear();
		int count = Math.min(path.size, MAX_VERTICES / 2);
		if (count < 2) {
			return;
		}
		Vector2 direction = new Vector2();
		for (int i = 0; i < count; i++) {
			Vector2 point = path.get(i);
			if (i < count - 1) {
				direction.set(path.get(i + 1)).sub(point);
			} else {
				direction.set(point).sub(path.get(i - 1));
			}
			float halfWidth = thickness / 2f * (1f - i / (float) (count - 1));
			Vector2 normal = new Vector2(-direction.y, direction.x).nor().scl(halfWidth);
			vertices.add(new Vector2(point).add(normal));
			vertices.add(new Vector2(point).sub(normal));
		}
	}

	public void draw(Camera camera) {
		if (vertices.size < 4) {
			return;
		}
		if (renderer == null) {
			renderer = new ImmediateModeRenderer20(MAX_VERTICES, false, true, 1);
		}
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		renderer.begin(camera.combined, GL20.GL_TRIANGLE_STRIP);
		int points = vertices.size / 2;
		for (int i = 0; i < vertices.size; i++) {
			renderer.color(color);
			// The even vertex of a point is on the u = 0 edge, the odd one on the u = 1 edge.
			renderer.texCoord(i % 2, (i / 2) / (float) (points - 1));
			renderer.vertex(vertices.get(i).x, vertices.get(i).y, 0f);
		}
		renderer.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}
}
