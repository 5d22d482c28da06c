package net.renroria.libgdx.stagebuilder.core.keyboard;

/**
 * Getting the soft keyboard events from the Operating System is OS specific and should be handled per OS.
 */
public interface SoftKeyboardEventInterface {
    
    /**
     * Initializes soft keyboard event service.
     */
    public void initialize();
    
    /**
     * Sets the listener for soft keyboard events.
     *
     * @param eventListener listener for keyboard events
     */
    public void setSoftKeyboardEventListener(SoftKeyboardEventListener eventListener);
    
    /**
     * Called when the focus of an edit text is changed.
     */
    public void focusChanged();

}
