package net.renroria.mobile.android.core.swipe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Records the path of the first finger's swipe. Points are kept in screen pixels with the origin
 * at the bottom left (y up), newest first, at most maxInputPoints of them; the oldest is dropped
 * when a new one comes. The touch-down point is the first point; the next is taken once the
 * finger is initialDistance away from it, and each later one once it is minDistance away from the
 * previous point. The raw points go through a SwipeResolver that smooths them into path().
 * A path stays readable after touch up until the next touch down.
 * Events are never consumed, so processors after this one receive them too.
 */
public class SwipeHandler extends InputAdapter {
	public float minDistance = 20;
	public float initialDistance = 10;

	private final int maxInputPoints;
	private final Array<Vector2> inputPoints;
	private final Array<Vector2> path;
	private boolean drawing = false;

	/**
	 * Moves each point, except the two ends, to the average of itself and its two neighbours.
	 */
	private SwipeResolver resolver = new SwipeResolver() {
		@Override
		public void resolve(Array<Vector2> input, Array<Vector2> output) {
			output.clear();
			for (int i = 0; i < input.size; i++) {
				Vector2 point = input.get(i).cpy();
				if (i > 0 && i < input.size - 1) {
					point.add(input.get(i - 1)).add(input.get(i + 1)).scl(1f / 3f);
				}
				output.add(point);
			}
		}
	};

	public SwipeHandler(int maxInputPoints) {
		this.maxInputPoints = maxInputPoints;
		inputPoints = new Array<Vector2>(maxInputPoints);
		// Typed, so that path().toArray() gives a Vector2[] (GameScreen.testGesture).
		path = new Array<Vector2>(true, maxInputPoints, Vector2.class);
	}

	/**
	 * @return the smoothed swipe path, newest point first. The same array is updated in place.
	 */
	public Array<Vector2> path() {
		return path;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (pointer != 0) {
			return false;
		}
		drawing = true;
		inputPoints.clear();
		addPoint(new Vector2(screenX, Gdx.graphics.getHeight() - screenY));
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (pointer != 0 || !drawing) {
			return false;
		}
		Vector2 point = new Vector2(screenX, Gdx.graphics.getHeight() - screenY);
		float distance = inputPoints.size == 1 ? initialDistance : minDistance;
		if (point.dst(inputPoints.first()) >= distance) {
			addPoint(point);
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (pointer == 0) {
			drawing = false;
		}
		return false;
	}

	private void addPoint(Vector2 point) {
		inputPoints.insert(0, point);
		if (inputPoints.size > maxInputPoints) {
			inputPoints.pop();
		}
		resolver.resolve(inputPoints, path);
	}
}
