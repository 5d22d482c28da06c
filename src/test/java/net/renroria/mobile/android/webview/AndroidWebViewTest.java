package net.renroria.mobile.android.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AndroidWebViewTest {

    @Test
    public void showsThePageInADialogUntilClosed() {
        AndroidWebView webView = new AndroidWebView();
        webView.initialize(Robolectric.setupActivity(Activity.class));

        webView.showDialog("http://127.0.0.1/terms.html");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1/terms.html", shadowOf(page).getLastLoadedUrl());
        webView.closeDialog();
        assertFalse(dialog.isShowing());
    }
}
