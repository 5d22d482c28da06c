package net.renroria.libgdx.stagebuilder.core.demo;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;

/**
 * Demo screen for buttons built with <code>StageBuilder</code>.
 */
public class ButtonScreen extends DemoScreen {

    /**
     * Adds only the multi touch restriction on top of DemoScreen.
     */
    public ButtonScreen(AbstractGame game) {
        super(game);
    }

    @Override
    public void show() {
        // The base setup runs first, so the stage it prepares exists before multi touch is
        // disabled.
        super.show();
        // disable multi touch so that user can not press more than one button at the same time.
        StageBuilder.disableMultiTouch(this.stage);
    }
}
