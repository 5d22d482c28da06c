/*
 * Checks the three sources ImageRepository reports for a requested image. The first request comes
 * from the network, a repeat comes from memory, and a new repository that shares only the disk
 * folder gets it from disk. For each test, Gdx.files points at a temporary folder and is restored
 * afterwards, so the disk caches of different tests never meet. The HTTP interface counts its
 * calls and always returns the same four bytes. The executor runs tasks on the calling thread.
 */
package net.renroria.mobile.android.image.v2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.renroria.mobile.android.TestFiles;
import net.renroria.mobile.android.buildinfo.DesktopBuild;
import net.renroria.mobile.android.log.DesktopLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageRepositoryTest {
    private static final String URL = "http://images.example/profile.png";
    private static final byte[] IMAGE = {1, 2, 3, 4};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Files previousFiles;
    private final Bus bus = new Bus(ThreadEnforcer.ANY);
    private final BlockingQueue<ImageEvent> events = new LinkedBlockingQueue<ImageEvent>();
    /**
     * Counts calls to the HTTP interface across all repositories of a test. A final value of 1
     * proves that later requests were not downloaded.
     */
    private final AtomicInteger downloads = new AtomicInteger();

    @Before
    public void setUp() {
        // Gdx.files is a static global. Saving it here and restoring it in tearDown keeps other
        // tests from seeing this temporary folder.
        previousFiles = Gdx.files;
        Gdx.files = new TestFiles("", folder.getRoot());
        bus.register(this);
    }

    @After
    public void tearDown() {
        Gdx.files = previousFiles;
    }

    @Subscribe
    public void onImage(ImageEvent event) {
        events.add(event);
    }

    /**
     * A repository with an empty memory cache and the disk cache of the earlier one, as after a
     * restart.
     */
    private ImageRepository newRepository() {
        // All collaborators are assigned to the repository's fields before initialize is called.
        ImageRepository repository = new ImageRepository();
        repository.memoryCache = new MemoryLruCache();
        // Each repository gets a new DiskCache. The DISK results below show that what an earlier
        // repository wrote is found again in the same temporary folder.
        repository.diskCache = new DiskCache(new DesktopBuild(), new DesktopLogger());
        repository.downloadManager = new DownloadManager(new HttpInterface() {
            @Override
            public byte[] download(String url) {
                downloads.incrementAndGet();
                return IMAGE;
            }
        });
        repository.bus = bus;
        repository.log = new DesktopLogger();
        repository.setExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        repository.initialize();
        return repository;
    }

    private ImageEvent nextEvent() throws InterruptedException {
        // Waits up to ten seconds. A null on timeout fails at the getUrl call.
        ImageEvent event = events.poll(10, TimeUnit.SECONDS);
        assertEquals(URL, event.getUrl());
        assertArrayEquals(IMAGE, event.getData());
        return event;
    }

    @Test
    public void downloadsOnceThenServesFromMemoryAndDisk() throws Exception {
        ImageRepository repository = newRepository();
        repository.requestImage(URL);
        assertEquals(ImageEvent.Source.NETWORK, nextEvent().getSource());
        repository.requestImage(URL);
        assertEquals(ImageEvent.Source.MEMORY, nextEvent().getSource());

        // The second repository starts with an empty memory cache, so it can only answer without a
        // download from disk. The counter staying at 1 confirms this.
        newRepository().requestImage(URL);
        assertEquals(ImageEvent.Source.DISK, nextEvent().getSource());
        assertEquals(1, downloads.get());
    }

    @Test
    public void keepsImagesOnDiskAgainAfterTheCacheIsCleared() throws Exception {
        ImageRepository repository = newRepository();
        // Clearing before any request must not stop the later download from being written to disk,
        // which the DISK result for the next repository shows.
        repository.clearCache();
        repository.requestImage(URL);
        assertEquals(ImageEvent.Source.NETWORK, nextEvent().getSource());

        newRepository().requestImage(URL);
        assertEquals(ImageEvent.Source.DISK, nextEvent().getSource());
    }
}
