/*
 * Robolectric test of PepsiAndroid against a local HTTP peer. checkPepsi queries a campaign URL
 * and reports the result to a callback. A second check gets its answer without a new request.
 * openPepsiActivity then starts PepsiActivity for a result, with a signed page URL in the intent,
 * and that activity loads the URL into a WebView.
 */
package net.renroria.mobile.android.pepsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.renroria.mobile.android.LocalHttpPeer;
import net.renroria.mobile.android.buildinfo.AndroidBuild;
import net.renroria.mobile.android.log.AndroidLogger;
import net.renroria.mobile.android.log.session.SessionLoggerImpl;
import net.renroria.mobile.android.net.HttpRequestHelper;
import net.renroria.mobile.android.net.HttpRequestImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PepsiAndroidTest {

    @Test
    public void checksTheCampaignOnceAndOpensItsPage() throws Exception {
        LocalHttpPeer server = new LocalHttpPeer();
        // The body "1" is what the callback reports as true.
        server.answer("/campaign", 200, "1");
        LocalHttpPeer.useGdxNet();
        Activity activity = Robolectric.setupActivity(Activity.class);
        AndroidLogger logger = new AndroidLogger();
        AndroidBuild build = new AndroidBuild();
        build.initialize(activity);
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper(logger, build);
        httpRequestHelper.initialize();
        PepsiAndroid pepsi = new PepsiAndroid(logger, new HttpRequestImpl(new SessionLoggerImpl(logger), logger, httpRequestHelper));
        pepsi.initialize(activity);
        // The callback may run on another thread, so results go through a blocking queue.
        final BlockingQueue<Boolean> results = new LinkedBlockingQueue<Boolean>();
        OnCheckPepsiCallback callback = new OnCheckPepsiCallback() {
            @Override
            public void onResult(boolean online) {
                results.add(online);
            }
        };

        pepsi.checkPepsi(server.url("/campaign"), callback);
        assertTrue(results.poll(10, TimeUnit.SECONDS));
        pepsi.checkPepsi(server.url("/campaign"), callback);
        // The second result is already queued, so poll without waiting proves it was delivered at
        // once.
        assertTrue(results.poll());
        server.nextRequest();
        // Only one request reached the server, so the second check reused the first answer.
        assertTrue(server.noRequest());

        pepsi.openPepsiActivity(server.url("/page"), "7");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PepsiAndroid.PEPSI_ACTIVITY_REQUEST_CODE, started.requestCode);
        String url = started.intent.getStringExtra(PepsiAndroid.APPLICATION_URL_KEY);
        // The URL carries the uid, a numeric timestamp and a 32-character lowercase hex hash.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/page\\?uid=7&timestamp=\\d+&hash=[0-9a-f]{32}"));
        // The activity is built from the same intent that was started, so it sees the same URL
        // extra.
        PepsiActivity page = Robolectric.buildActivity(PepsiActivity.class, started.intent).setup().get();
        // The WebView is the first child of the content frame.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        server.stop();
    }
}
