package net.renroria.mobile.android.alert;

/**
 * Shows a message with a single button that closes it.
 */
public interface AlertInterface {

    void show(String message, String okButtonText);

    void show(String title, String message, String okButtonText);
}
