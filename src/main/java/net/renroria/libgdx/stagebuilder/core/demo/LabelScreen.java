package net.renroria.libgdx.stagebuilder.core.demo;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;

/**
 * Demo screen for labels built with <code>StageBuilder</code>.
 */
public class LabelScreen extends DemoScreen {

    /**
     * Adds nothing to DemoScreen; every behaviour comes from the base screen.
     */
    public LabelScreen(AbstractGame game) {
        super(game);
    }
}
