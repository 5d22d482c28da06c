package net.renroria.mobile.android.core.swipe;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Takes an input array of points and puts
 * the resolved points into the output array.
 */
public interface SwipeResolver {

	/**
	 * The caller supplies both arrays, and implementations write their result into output.
	 */
	public void resolve(Array<Vector2> input, Array<Vector2> output);
	
}
