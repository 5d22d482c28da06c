package net.renroria.mobile.android.core.swipe;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import java.lang.reflect.Field;

import net.renroria.mobile.android.HeadlessGdx;

import org.junit.Test;

public class SwiperImprovedTest {

	/**
	 * The ball runs along the curve; dragging the end point (110,550) to (500,700) bends the curve
	 * there, and the drag leaves a swipe path for the trail.
	 */
	@Test
	public void ballFollowsDraggedControlPoint() throws Exception {
		HeadlessGdx.start(640, 960);
		SwiperImproved swiper = new SwiperImproved();
		swiper.create();
		Field field = SwiperImproved.class.getDeclaredField("ballPosition");
		field.setAccessible(true);
		Vector2 ball = (Vector2) field.get(swiper);

		float maxX = 0;
		for (int i = 0; i < 200; i++) {
			swiper.render();
			maxX = Math.max(maxX, ball.x);
		}
		assertTrue(maxX <= 320);

		// screen pixels, y down: (110,410) is the end point's (110,550)
		HeadlessGdx.touched = true;
		Gdx.input.getInputProcessor().touchDown(110, 410, 0, 0);
		for (int i = 0; i <= 78; i++) {
			HeadlessGdx.touchX = 110 + i * 5;
			HeadlessGdx.touchY = 410 - i * 150 / 78;
			Gdx.input.getInputProcessor().touchDragged(HeadlessGdx.touchX, HeadlessGdx.touchY, 0);
			swiper.render();
		}
		HeadlessGdx.touched = false;
		Gdx.input.getInputProcessor().touchUp(HeadlessGdx.touchX, HeadlessGdx.touchY, 0, 0);
		assertTrue(swiper.swipe.path().size > 1);

		maxX = 0;
		for (int i = 0; i < 200; i++) {
			swiper.render();
			maxX = Math.max(maxX, ball.x);
		}
		assertTrue(maxX > 480);
	}
}
