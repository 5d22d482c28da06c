package net.renroria.libgdx.stagebuilder.core.demo;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;

/**
 * Demo screen for images built with <code>StageBuilder</code>.
 */
public class ImageScreen extends DemoScreen {

    /**
     * Adds nothing to DemoScreen; every behaviour comes from the base screen.
     */
    public ImageScreen(AbstractGame game) {
        super(game);
    }
}
