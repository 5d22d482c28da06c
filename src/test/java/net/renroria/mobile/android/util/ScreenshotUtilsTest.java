/*
 * Runs one screenshot through capture, upload and cleanup. A headless 1000x500 libGDX app supplies
 * the screen, local files go to a temporary folder, and a local HTTP peer records the multipart
 * POST. The test checks the request line, the form field and file name, the JPEG bytes and the
 * extra form field. Afterwards the uploaded file must be gone and nothing must be left to save.
 */
package net.renroria.mobile.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.renroria.mobile.android.HeadlessGdx;
import net.renroria.mobile.android.LocalHttpPeer;
import net.renroria.mobile.android.TestFiles;
import net.renroria.mobile.android.buildinfo.DesktopBuild;
import net.renroria.mobile.android.log.AndroidLogger;
import net.renroria.mobile.android.net.HttpRequestHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void uploadsTheScreenAsAJpegFile() throws Exception {
        HeadlessGdx.start(1000, 500);
        // Local file access points at the temporary folder, so the screenshot is written there and
        // removed together with the folder after the test.
        Gdx.files = new TestFiles("", folder.getRoot());
        LocalHttpPeer server = new LocalHttpPeer();
        server.answer("/shots", 200, "ok");
        AndroidLogger logger = new AndroidLogger();
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper(logger, new DesktopBuild());
        httpRequestHelper.initialize();
        ScreenshotUtils screenshots = new ScreenshotUtils(new AndroidImageUtils(), logger, httpRequestHelper);
        final BlockingQueue<List<String>> uploads = new LinkedBlockingQueue<List<String>>();

        screenshots.takeScreenshot();
        screenshots.uploadScreenshots(server.url("/shots"), "screenshot", Collections.singletonMap("uid", "7"), new ScreenshotUtils.ScreenshotListener() {
            @Override
            public void onScreenshotUploaded(List<String> files) {
                uploads.add(files);
            }
        });

        // poll() returns at once, so the test relies on the listener having run before
        // uploadScreenshots returned; otherwise poll() gives null. The first listed file name is
        // the one the request must carry.
        String filename = uploads.poll().get(0);
        String request = server.nextRequest();
        assertTrue(request, request.startsWith("POST /shots?client_os=android"));
        assertTrue(request.contains("name=\"screenshot\"; filename=\"" + filename + "\""));
        // "JFIF" appears in the header of a JPEG file, so finding it in the body shows that the
        // image was sent JPEG-encoded.
        assertTrue(request.contains("JFIF"));
        assertTrue(request.contains("uid=7"));
        // After a successful upload the local file is deleted, and saveScreenShots then finds no
        // screenshot left to save.
        assertFalse(Gdx.files.local(filename).exists());
        assertEquals(0, screenshots.saveScreenShots().size());
        server.stop();
    }
}
