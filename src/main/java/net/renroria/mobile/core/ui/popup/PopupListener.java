package net.renroria.mobile.core.ui.popup;

/**
 * Told when a popup has been shown and when its auto-close timer hides it.
 */
public interface PopupListener {

    void onShow();

    void onHide();
}
