package net.renroria.mobile.android.webview;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page in a dialog holding a WebView over the activity given to initialize; links open
 * inside the dialog.
 */
public class AndroidWebView implements WebViewInterface {
    private Activity activity;
    private Dialog dialog;

    /**
     * Must be called before showDialog or closeDialog, which post to this activity.
     */
    public void initialize(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showDialog(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = new WebView(activity);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(url);
                dialog = new Dialog(activity);
                dialog.setContentView(webView);
                dialog.show();
            }
        });
    }

    @Override
    public void closeDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }
}
