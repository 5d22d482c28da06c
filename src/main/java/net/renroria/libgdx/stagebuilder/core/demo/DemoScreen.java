package net.renroria.libgdx.stagebuilder.core.demo;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.libgdx.stagebuilder.core.AbstractScreen;

/**
 * Base of the demo screens; all their content comes from the layout named after the screen class.
 */
public class DemoScreen extends AbstractScreen {

    public DemoScreen(AbstractGame game) {
        super(game);
    }
}
