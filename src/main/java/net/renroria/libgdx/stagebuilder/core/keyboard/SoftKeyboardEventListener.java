package net.renroria.libgdx.stagebuilder.core.keyboard;

/**
 * Receives the soft keyboard events of a SoftKeyboardEventInterface. No event is delivered
 * through it in this code: the only service, DummyKeyboardEventService, drops its listener.
 */
public interface SoftKeyboardEventListener {
}
