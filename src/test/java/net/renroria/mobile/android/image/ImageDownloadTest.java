/*
 * Runs the Android and desktop image downloaders against an HTTP server on the loopback address.
 * Each must post an ImageDownloadResponseEvent that names the requested target and holds the 2 by
 * 3 picture served. The test subscribes to the bus and queues each event. assertPictureFor then
 * waits up to ten seconds, draining the main looper while it waits so work the Android downloader
 * hands to the main thread gets to run. A second server context answers one path with 404, so the
 * Android downloader can be shown to keep working after failed downloads.
 */
package net.renroria.mobile.android.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import net.renroria.mobile.android.image.event.ImageDownloadResponseEvent;
import net.renroria.mobile.android.log.AndroidLogger;
import net.renroria.mobile.android.log.DesktopLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloadTest {
    /**
     * A blocking queue, because events may be posted from downloader threads while the test thread
     * polls.
     */
    private final BlockingQueue<ImageDownloadResponseEvent> events = new LinkedBlockingQueue<ImageDownloadResponseEvent>();
    private final Bus bus = new Bus(ThreadEnforcer.ANY);
    private HttpServer server;
    private String url;

    @Subscribe
    public void onImage(ImageDownloadResponseEvent event) {
        events.add(event);
    }

    /**
     * A server on 127.0.0.1 answering every path with a 2x3 PNG, but /missing.png with a 404.
     */
    @Before
    public void setUp() throws Exception {
        // Loads the libGDX native libraries so native-backed libGDX classes can be used in this
        // JVM.
        GdxNativesLoader.load();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a blank 2x3 ARGB image. The asserts check only width 2 and height 3, not the
        // pixels.
        ImageIO.write(new BufferedImage(2, 3, BufferedImage.TYPE_INT_ARGB), "png", png);
        final byte[] picture = png.toByteArray();
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, picture.length);
            exchange.getResponseBody().write(picture);
            exchange.close();
        });
        // HttpServer picks the context with the longest matching path prefix. /missing.png
        // therefore gets the 404, while every other path, /friend.png included, falls to "/".
        server.createContext("/missing.png", exchange -> {
            // 9 is the byte length of "not found".
            exchange.sendResponseHeaders(404, 9);
            exchange.getResponseBody().write("not found".getBytes());
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/friend.png";
        bus.register(this);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void assertPictureFor(String target) throws InterruptedException {
        // The loop ends as soon as an event is queued or ten seconds pass. Each pass idles the
        // Robolectric main looper, then sleeps 10 ms in the update clause. If time runs out, poll
        // returns null and the next line throws instead of asserting.
        for (long end = System.currentTimeMillis() + 10000; events.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        ImageDownloadResponseEvent event = events.poll();
        assertEquals(target, event.getTarget());
        assertEquals(2, event.getProfilePicture().getWidth());
        assertEquals(3, event.getProfilePicture().getHeight());
    }

    @Test
    public void androidPostsTheDownloadedPictureForItsTarget() throws Exception {
        AndroidImageDownload download = new AndroidImageDownload(bus, new AndroidLogger());
        download.initialize(Robolectric.setupActivity(Activity.class));

        download.downloadImage(url, null, "friend");
        assertPictureFor("friend");
    }

    @Test
    public void androidDownloadsAfterTwoMissingPictures() throws Exception {
        AndroidImageDownload download = new AndroidImageDownload(bus, new AndroidLogger());
        download.initialize(Robolectric.setupActivity(Activity.class));
        // The "?2" query gives the second request a different URL, but the server still routes it
        // to /missing.png because contexts match on the path only. The first event polled must be
        // for "friend", so the two failed downloads must not post an event ahead of it.
        String missing = url.replace("friend", "missing");

        download.downloadImage(missing, null, "gone");
        download.downloadImage(missing + "?2", null, "gone");
        download.downloadImage(url, null, "friend");
        assertPictureFor("friend");
    }

    @Test
    public void desktopPostsTheDownloadedPictureForItsTarget() throws Exception {
        // The desktop downloader is used without an initialize call or an activity.
        new DesktopImageDownload(bus, new DesktopLogger()).downloadImage(url, null, "friend");
        assertPictureFor("friend");
    }
}
