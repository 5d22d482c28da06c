package net.renroria.mobile.android.webview;

/**
 * Shows a web page in a dialog over the game, and closes it.
 */
public interface WebViewInterface {

    void showDialog(String url);

    void closeDialog();
}
