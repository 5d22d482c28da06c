package net.renroria.libgdx.stagebuilder.core.keyboard;

/**
 * A dummy class.
 */
public class DummyKeyboardEventService implements SoftKeyboardEventInterface {

    @Override
    public void initialize() {
        // a dummy class
    }

    /**
     * The listener is dropped, so no soft keyboard events are ever delivered.
     */
    @Override
    public void setSoftKeyboardEventListener(SoftKeyboardEventListener eventListener) {
        // a dummy class
    }

    @Override
    public void focusChanged() {
        // a dummy class
    }

}
