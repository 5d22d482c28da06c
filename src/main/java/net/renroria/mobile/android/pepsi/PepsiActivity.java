package net.renroria.mobile.android.pepsi;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the campaign page whose url PepsiAndroid puts in the extra
 * {@link PepsiAndroid#APPLICATION_URL_KEY}. Links open inside the page; back closes it.
 */
public class PepsiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(PepsiAndroid.APPLICATION_URL_KEY));
    }
}
