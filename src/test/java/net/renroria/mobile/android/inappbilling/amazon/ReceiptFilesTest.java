/*
 * Checks that ReceiptFiles stores a receipt together with its purchase bundle as a file in Gdx
 * external storage. A new ReceiptFiles for the same path must find it again, both in getSkuSet and
 * through read. Gdx.files points at a temporary folder for the test and is restored afterwards.
 * After the file's text is edited, a later instance returns null from read and an empty sku set.
 */
package net.renroria.mobile.android.inappbilling.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.Receipt;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.Collections;

import net.renroria.mobile.android.TestFiles;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.log.DesktopLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReceiptFilesTest {
    /**
     * The same value is passed to every ReceiptFiles instance, so each one sees the receipts the
     * earlier ones wrote.
     */
    private static final String PATH = "net.renroria.mobile.goalgame.android";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Files previousFiles;

    @Before
    public void setUp() {
        previousFiles = Gdx.files;
        Gdx.files = new TestFiles("", folder.getRoot());
    }

    @After
    public void tearDown() {
        Gdx.files = previousFiles;
    }

    /**
     * A kept bundle is found again by the next instance; once its file is changed it is not.
     */
    @Test
    public void keepsBundlesWhoseFilesVerify() {
        Receipt receipt = new Receipt("receipt-1", "golden_boot", ProductType.ENTITLED);
        PurchaseBundle bundle = new PurchaseBundle();
        bundle.getBundleData().put(PurchaseBundle.USER_ID, "user1");
        // write returns the name of the file it created, relative to external storage, as used
        // with Gdx.files.external below.
        String fileName = new ReceiptFiles(PATH, new DesktopLogger()).write(receipt, bundle);
        assertNotNull(fileName);

        ReceiptFiles restarted = new ReceiptFiles(PATH, new DesktopLogger());
        assertEquals(Collections.singleton("golden_boot"), restarted.getSkuSet());
        assertEquals("user1", restarted.read(receipt).getBundleData().get(PurchaseBundle.USER_ID));

        FileHandle file = Gdx.files.external(fileName);
        // Changes only the user id inside the stored text and leaves the rest of the file as it
        // was.
        file.writeString(file.readString().replace("user1", "user2"), false);
        ReceiptFiles afterTampering = new ReceiptFiles(PATH, new DesktopLogger());
        assertNull(afterTampering.read(receipt));
        assertTrue(afterTampering.getSkuSet().isEmpty());
    }
}
