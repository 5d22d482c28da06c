/*
 * WebViewInterface implementation whose showDialog and closeDialog do nothing.
 */
package net.renroria.mobile.android.webview;

public class DesktopWebView implements WebViewInterface {
    @Override
    public void showDialog(String url) {
    }

    @Override
    public void closeDialog() {
    }
}
