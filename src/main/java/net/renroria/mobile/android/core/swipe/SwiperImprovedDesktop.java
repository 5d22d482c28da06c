package net.renroria.mobile.android.core.swipe;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start of SwiperImproved, in a window of its 640x960 virtual screen, so that the swipe
 * path's screen pixels are also its camera's units.
 */
public class SwiperImprovedDesktop {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(640, 960);
		new Lwjgl3Application(new SwiperImproved(), config);
	}
}
