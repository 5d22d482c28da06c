/*
 * Persists each successful purchase to a local file, sends it for server verification, and reports
 * the outcome on the event bus. A purchase success event is handled on the task executor:
 * verifyPurchase writes the event's bundle, with a check string appended, to a file under the
 * verification folder, then hands it to the verifier. The listener deletes the file on success,
 * failure or already-verified, but keeps it on error so a later call to verifyExistingPurchases
 * can read it back and retry it. Saved files are retried one at a time, because each listener
 * callback starts the next one through processRetryFilesIfNecessary.
 */
package net.renroria.mobile.android.inappbilling.retry;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.LocalTextFileManager;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.inappbilling.events.PurchaseFailureEvent;
import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.protocol.ProtocolUtil;

import org.json.JSONException;

public class PurchaseRetryManager implements PurchaseRetryManagerInterface {
    private Logger logger;
    private Bus bus;
    private PurchaseVerifierInterface verifier;
    private TaskExecutorInterface taskExecutor;
    /**
     * Queue of saved file names still waiting for a retry, shared by the executor tasks. It starts
     * empty so that the first verifyExistingPurchases call loads the list from disk.
     */
    private List<String> purchaseFileNames = Collections.emptyList();

    /**
     * Used by generateFileName to build a numeric prefix between 1 and 1999.
     */
    protected static final int FILE_PREFIX_FACTOR = 1000;

    protected static final String VERIFICATION_FOLDER = "data/verify";
    protected static final String PURCHASE_FILE_SUFFIX = ".peak";
    protected static final String FILENAME_JSON_KEY = "fileName";

    protected static final String JSON_HASH_SEPARATOR = "@><@!'^+%&/()=?_";


    @Inject
    public PurchaseRetryManager(final Bus bus, final Logger logger, final PurchaseVerifierInterface verifier,
            final TaskExecutorInterface taskExecutor) {
        this.bus = bus;
        this.logger = logger;
        this.verifier = verifier;
        this.taskExecutor = taskExecutor;
        bus.register(this);
    }

    @Subscribe public void onPurchaseSuccess(final PurchaseSuccessEvent event) {

        logger.d("onPurchaseSuccess caught: " + event.toString());
        // Verification writes a file and calls the verifier, so it runs on the executor. An
        // exception thrown here, including a serialization failure, is only logged and no
        // verification event is posted.
        taskExecutor.execute(new Runnable() {
            @Override public void run() {
                try {
                    verifyPurchase(event, false);
                } catch (final Exception e) {
                    logger.e("Verification failed: " + e.getMessage(), e);
                }
            }
        });
    }

    @Subscribe public void onPurchaseFailure(final PurchaseFailureEvent event) {
        logger.d("onPurchaseFailure caught: " + event.toString());
        // Failed market purchases are never written to disk or verified, so they are reported at
        // once with isRetry false.
        bus.post(PurchaseVerificationEvent.unsuccessfulPurchase(event, false));
    }

    /**
     * Starts verification of {@code PurchaseSuccessEvent}.
     *
     * @param event       Event that will be verified
     * @param isRetry     Whether this purchase is read from file or not
     * @return            Whether verification is started successfully, throws jsonexception otherwise.
     * @throws JSONException
     */
    private boolean verifyPurchase(final PurchaseSuccessEvent event, final boolean isRetry) throws JSONException {
        // Only a new purchase is written to disk. A retried event was read from its existing file,
        // which stays until a listener callback deletes it.
        if (!isRetry) {
            try {
                serialize(event);
            } catch (final JSONException e) {
                logger.d("Could not serialize PurchaseSuccessEvent. Reason: " + e.getMessage());
                // Rethrown so that verification is not started for a purchase that has no file to
                // fall back on.
                throw e;
            }
        }

        // The flag on the bundle marks this event as a retry; it is not stored by toJson.
        event.getPurchaseBundle().setRetryPurchase(isRetry);

        verifier.verify(event, new PurchaseVerifierInterface.VerificationListener() {
            @Override public void onVerificationSuccess() {
                logger.d("Verified purchase successfully. Sku: " + event.getSku());
                // The file name comes from the bundle entry that serialize added, so it matches
                // the file written for this event.
                LocalTextFileManager.deleteFile(VERIFICATION_FOLDER, event.getValueInBundleData(FILENAME_JSON_KEY));
                bus.post(PurchaseVerificationEvent.success(event, isRetry));
                processRetryFilesIfNecessary();
            }

            @Override public void onVerificationFailed() {
                logger.d("Verification failed. Possible fraud. Sku: " + event.getSku());
                // We delete the file eventhough the purchase fails. So that we don't attempt yet
                // another verification.
                LocalTextFileManager.deleteFile(VERIFICATION_FOLDER, event.getValueInBundleData(FILENAME_JSON_KEY));
                bus.post(PurchaseVerificationEvent.failed(event, isRetry));
                processRetryFilesIfNecessary();
            }

            @Override public void onAlreadyVerified() {
                logger.d("Verification was already verified. Sku: " + event.getSku());
                LocalTextFileManager.deleteFile(VERIFICATION_FOLDER, event.getValueInBundleData(FILENAME_JSON_KEY));
                bus.post(PurchaseVerificationEvent.alreadyVerified(event, isRetry));
                processRetryFilesIfNecessary();
            }

            // The file is not deleted here, so the purchase stays on disk for the next
            // verifyExistingPurchases call.
            @Override public void onError(final Throwable t) {
                logger.e("Verification error. Sku: " + event.getSku() + " Reason: " + t.getMessage(), t);
                bus.post(PurchaseVerificationEvent.error(event, t, isRetry));
                processRetryFilesIfNecessary();
            }
        });
        return true;
    }

    private void processRetryFilesIfNecessary() {
        // Continues the retry chain only while queued names remain, so verifying a fresh purchase
        // does not scan the folder.
        if (!purchaseFileNames.isEmpty()) {
            verifyExistingPurchases();
        }
    }

    @Override public void verifyExistingPurchases() {
        taskExecutor.execute(new Runnable() {
            @Override public void run() {
                // Reloads from disk only when the queue is exhausted, so one chain works through a
                // single snapshot of the folder.
                if (purchaseFileNames.isEmpty()) {
                    purchaseFileNames = getPurchaseFileList();
                }

                if (purchaseFileNames.isEmpty()) {
                    logger.d("No purchase file found.");
                } else {
                    logger.d("Found " + purchaseFileNames.size() + " purchase files.");
                    // One file is handled per call; the next one is taken when the verifier's
                    // listener calls processRetryFilesIfNecessary.
                    final String fileName = purchaseFileNames.remove(0);
                    try {
                        verifyPurchase(deserialize(fileName), true);
                    } catch (final Exception e) {
                        // A file that cannot be read, checked or parsed is deleted. No listener
                        // fires in this case, so the remaining queued names wait for a later call.
                        logger.e("Purchase verification failed. file:" + fileName + e.getMessage(), e);
                        LocalTextFileManager.deleteFile(VERIFICATION_FOLDER, fileName);
                    }
                }
            }
        });
    }

    public void setVerifier(final PurchaseVerifierInterface verifier) {
        this.verifier = verifier;
    }


    protected static String generateFileName() {
        // nextInt() % 1000 lies between -999 and 999, so adding 1000 gives 1 to 1999. For example,
        // -1234567 gives -567 + 1000 = 433, and the result is "433", then the current millis, then
        // ".peak".
        return String.valueOf(new java.util.Random().nextInt() % FILE_PREFIX_FACTOR + FILE_PREFIX_FACTOR)
                + String.valueOf(System.currentTimeMillis()) + PURCHASE_FILE_SUFFIX;
    }

    protected static void serialize(final PurchaseSuccessEvent purchaseSuccessEvent) throws JSONException {
        final Map<String, String> bundleData = purchaseSuccessEvent.getPurchaseBundle().getBundleData();
        // An existing name is kept, so writing the same event again overwrites its original file
        // instead of creating a second one.
        if (!purchaseSuccessEvent.containsKeyInBundle(FILENAME_JSON_KEY)) {
            // This changes the event's own bundle map, so the name is saved inside the JSON and
            // can be checked by deserialize and used by the listener to delete the file.
            bundleData.put(FILENAME_JSON_KEY, generateFileName());
        }
        LocalTextFileManager.writeTextFile(VERIFICATION_FOLDER, bundleData.get(FILENAME_JSON_KEY),
                getJsonHashStringScrambled(purchaseSuccessEvent.toJson()), false);
    }

    protected static PurchaseSuccessEvent deserialize(final String fileName) throws JSONException {
        final String verifiedJson = verifyJsonHashString(readInPurchaseFolder(fileName));

        if (verifiedJson == null) {
            throw new JSONException("Error validating JSON.");
        }

        final PurchaseSuccessEvent purchaseSuccessEvent = PurchaseSuccessEvent.fromJson(verifiedJson);
        if (!purchaseSuccessEvent.containsKeyInBundle(FILENAME_JSON_KEY)) {
            throw new JSONException("JSON file does not contain filename.");
        }

        // Rejects content whose stored name differs from the file it was read from. On this
        // exception the caller deletes the file.
        if (!purchaseSuccessEvent.getValueInBundleData(FILENAME_JSON_KEY).equals(fileName)) {
            throw new JSONException("JSON filename is not consistent with JSON data.");
        }
        return purchaseSuccessEvent;
    }

    protected static String getJsonHashStringScrambled(final String jsonString) {
        return jsonString + JSON_HASH_SEPARATOR + ProtocolUtil.md5(ProtocolUtil.stringScrambler(jsonString));
    }

    protected static String verifyJsonHashString(final String text) {
        // The separator is quoted because it contains regex metacharacters.
        final String[] splittedTexts = text.split(Pattern.quote(JSON_HASH_SEPARATOR));

        // Returns the JSON only when the text splits into exactly two parts and the second equals
        // the MD5 of the scrambled first part. Otherwise it returns null, which also happens when
        // the JSON itself contains the separator.
        return (splittedTexts.length == 2
                && ProtocolUtil.md5(ProtocolUtil.stringScrambler(splittedTexts[0])).equals(splittedTexts[1])
                ? splittedTexts[0] : null);
    }

    public static List<String> getPurchaseFileList() {
        return LocalTextFileManager.getFilesUnder(VERIFICATION_FOLDER, PURCHASE_FILE_SUFFIX);
    }

    public static String readInPurchaseFolder(final String filename) {
        return LocalTextFileManager.readTextFile(VERIFICATION_FOLDER, filename);
    }

}
