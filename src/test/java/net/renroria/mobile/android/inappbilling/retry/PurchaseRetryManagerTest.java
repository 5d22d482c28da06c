/*
 * Checks that PurchaseRetryManager writes a file for a PurchaseSuccessEvent posted on its bus and
 * keeps that file when verification reports an error. A later manager must verify the kept file
 * again, and a file whose text was edited must be deleted instead. The verifier records each event
 * and its listener without answering, so the test drives the outcomes by calling onError itself.
 * Tasks run on the calling thread, and each step's effect is asserted right after it. Gdx.files
 * points at a temporary folder during the test.
 */
package net.renroria.mobile.android.inappbilling.retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.TestFiles;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.DesktopLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PurchaseRetryManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Files previousFiles;
    private final Bus bus = new Bus(ThreadEnforcer.ANY);
    private final List<PurchaseSuccessEvent> verified = new ArrayList<PurchaseSuccessEvent>();
    /**
     * Index i holds the listener for verified event i, so listeners.get(1) answers the retry.
     */
    private final List<PurchaseVerifierInterface.VerificationListener> listeners = new ArrayList<PurchaseVerifierInterface.VerificationListener>();

    private final PurchaseVerifierInterface verifier = new PurchaseVerifierInterface() {
        @Override
        public void verify(PurchaseSuccessEvent event, VerificationListener listener) {
            verified.add(event);
            listeners.add(listener);
        }
    };

    private final TaskExecutorInterface sameThread = new TaskExecutorInterface() {
        @Override
        public void execute(Runnable task) {
            task.run();
        }
    };

    @Before
    public void setUp() {
        previousFiles = Gdx.files;
        Gdx.files = new TestFiles("", folder.getRoot());
    }

    @After
    public void tearDown() {
        Gdx.files = previousFiles;
    }

    private FileHandle purchaseFile() {
        // Expects exactly one file in the local verification folder. The folder is temporary, so
        // only this test's purchase can be there.
        FileHandle[] files = Gdx.files.local(PurchaseRetryManager.VERIFICATION_FOLDER).list();
        assertEquals(1, files.length);
        return files[0];
    }

    /**
     * A purchase whose verification ends in an error stays in its file and is verified again by
     * a later manager; a file changed on disk is refused and deleted.
     */
    @Test
    public void retriesPurchaseFilesThatVerifyAndDropsTamperedOnes() {
        // The manager is not kept in a variable, yet the post below reaches it, so constructing it
        // registers it on the bus.
        new PurchaseRetryManager(bus, new DesktopLogger(), verifier, sameThread);
        PurchaseBundle bundle = new PurchaseBundle();
        bundle.getBundleData().put(PurchaseBundle.USER_ID, "user1");
        // The sku and the bundle's user id are what the retry must bring back from the file.
        bus.post(new PurchaseSuccessEvent.PurchaseSuccessEventBuilder("lives_10", "signature", bundle).json("{}").build());
        // An error answer leaves the purchase file in place.
        listeners.get(0).onError(new Exception("server down"));
        assertTrue(purchaseFile().exists());

        // The new manager is on a separate bus and learns of the purchase only from its file.
        PurchaseRetryManager restarted = new PurchaseRetryManager(new Bus(ThreadEnforcer.ANY), new DesktopLogger(), verifier, sameThread);
        restarted.verifyExistingPurchases();
        assertEquals(2, verified.size());
        assertEquals("lives_10", verified.get(1).getSku());
        assertEquals("user1", verified.get(1).getValueInBundleData(PurchaseBundle.USER_ID));
        // The retried event's bundle is flagged as a retry purchase.
        assertTrue(verified.get(1).getPurchaseBundle().isRetryPurchase());
        // Another error keeps the file for the tampering step that follows.
        listeners.get(1).onError(new Exception("server down"));

        FileHandle file = purchaseFile();
        // After the sku is changed in the file, the next pass makes no third verify call and
        // deletes the file.
        file.writeString(file.readString().replace("lives_10", "lives_50"), false);
        restarted.verifyExistingPurchases();
        assertEquals(2, verified.size());
        assertFalse(file.exists());
    }
}
