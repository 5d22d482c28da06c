package net.renroria.mobile.core.showcase;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start of the showcase in an 800x480 window. Internal files are read relative to the
 * working directory, so it runs from the assets folder (src/main/assets).
 */
public class PeakShowcaseDesktop {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("PeakShowcase");
        config.setWindowedMode(800, 480);
        // The showcase plays no sound.
        config.disableAudio(true);
        new Lwjgl3Application(new PeakShowcase(800, 480), config);
    }
}
