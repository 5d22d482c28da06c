/*
 * Keeps purchase bundles for store receipts on external storage so an unfinished purchase can be
 * retried later, and mirrors those files in an in-memory map keyed by receipt id. Construction
 * scans the directory and loads each file whose checksum matches. write adds a file and a map
 * entry, read rebuilds a bundle from the cached JSON, and delete removes both the file and the
 * entry. read, delete and getSkuSet consult only the map, so a file on disk counts only after a
 * write or a scan. write, read and delete return null or false instead of throwing when storage is
 * missing or a step fails.
 */
package net.renroria.mobile.android.inappbilling.amazon;

import com.amazon.device.iap.model.Receipt;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.protocol.ProtocolUtil;

import org.json.JSONObject;

/**
 * Purchase bundles are stored in external storage so that purchases can be retried.
 * Each file holds the bundle JSON (including the order id) followed by a separator and an md5 checksum.
 */
public class ReceiptFiles implements IReceiptFiles {

	/**
	 * Sits between the bundle JSON and its checksum; processRetryFile splits on it, and since it
	 * holds only letters, the regex split matches it literally.
	 */
	public static final String SEPARATOR = "RenroRia";
	/**
	 * cacheRetryFiles only picks up files whose names start with this prefix, so other files in
	 * the same directory are ignored.
	 */
	public static final String FILENAME_PREFIX = "amznpeak-";

	/**
	 * Filled from disk at construction and on each successful write, and emptied per entry only by
	 * a successful delete.
	 */
	private final Map<String/*receiptId*/,RetryFile> retryFiles = new HashMap<String,RetryFile>();

	private final String path;
	private final Logger logger;
    
    /**
     * Loading the cache here lets read and delete find files that earlier runs wrote.
     */
    public ReceiptFiles(String path, Logger logger) {
		this.path = path;
		this.logger = logger;

		this.logger.d("ReceiptFiles initialized. path = " + path);

		// Warms up the retrying files.
		cacheRetryFiles();
	}

	@Override
	public String write(Receipt receipt, PurchaseBundle purchaseBundle) {
		// Null is also the result on any write failure, so callers cannot tell a missing volume
		// from an error.
		if (!Gdx.files.isExternalStorageAvailable()) {
			return null;
		}

		String filename;

		try {
			// For example, path "p" gives "p/amznpeak-<millis>_<md5 of receipt id>", so two writes
			// for one receipt create two files, and the map keeps only the last name put.
			filename = getFileName(receipt);
			FileHandle file = Gdx.files.external(filename);
			
			// Prepares data to write to the file.
			purchaseBundle.getBundleData().put("PB_ORDER_ID", receipt.getReceiptId());
            // The order id and SKU go into the bundle data itself, which changes the caller's
            // bundle, so that processRetryFile can rebuild the map key and SKU from the JSON
            // alone.
            purchaseBundle.getBundleData().put("PB_SKU", receipt.getSku());
            String contents = purchaseBundle.toJson();
            // The checksum covers the scrambled text, not the raw JSON, and processRetryFile
            // repeats exactly this computation to verify a file.
            String md5 = ProtocolUtil.md5(ProtocolUtil.stringScrambler(contents));
            StringBuilder fileData = new StringBuilder(contents);
            // File layout is JSON, separator, md5; the following write passes false, so an
            // existing file with the same name is replaced, not appended to.
            fileData.append(SEPARATOR).append(md5);

            // Writes to file.
			file.writeString(fileData.toString(), false);

			// Caches the file.
			retryFiles.put(receipt.getReceiptId(), new RetryFile(filename, contents, receipt.getSku()));

			logger.d("Purchase bundle saved. Contents : " + purchaseBundle.toJson());

			logger.d("Retry file cached : " + retryFiles.get(receipt.getReceiptId()));

		} catch (Exception exception) {
			logger.e("Failed to write bundle to storage for " + receipt.getReceiptId(), exception);
			return null;
		}		
		// The returned name is relative to external storage, the same form delete hands to
		// Gdx.files.external.
		return filename;
	}
	
	@Override
	public PurchaseBundle read(Receipt receipt) {
		// Stays null when storage is unavailable, the receipt was never cached, or the JSON fails
		// to parse.
		PurchaseBundle pb = null;

		if (Gdx.files.isExternalStorageAvailable()) {
			try {
				RetryFile retryFile = retryFiles.get(receipt.getReceiptId());
				if (retryFile == null){
					logger.w("Retry file is not cached for receipt " + receipt.getReceiptId());
				} else {
					logger.d("Purchase bundle read from disk. Contents : "+ retryFile.getContents());
					// Parses the cached contents, not the file, so changes to the file after
					// caching are not seen here.
					pb = PurchaseBundle.fromJson(retryFile.getContents());
				}
			} catch (Exception exception) {
				logger.e("Failed to read bundle file for receipt " + receipt.getReceiptId(), exception);
			}
		}
		return pb;
	}

	@Override
	public boolean delete(Receipt receipt) {
		if (!Gdx.files.isExternalStorageAvailable()) {
			return false;
		}

		boolean result;

		try {
			// With no cached entry this is null, and the exception from the next line is caught,
			// giving false.
			RetryFile retryFile = retryFiles.get(receipt.getReceiptId());
			FileHandle file = Gdx.files.external(retryFile.getName());
			result = file.delete();

			logger.d("Purchase bundle is" + (result ? " deleted " : " not deleted"));

			// The entry is dropped only when the file is really gone; otherwise it stays and
			// getSkuSet still reports its SKU.
			if (result) {
				RetryFile rf = retryFiles.remove(receipt.getReceiptId());

				logger.d("Retry file removed from cache : " + rf);
			}
		} catch (Exception exception) {
			logger.e("Failed to delete bundle file for receipt " + receipt.getReceiptId(), exception);
			return false;
		}
		return result;
	}

	private String getFileName(Receipt receipt) {
		String time = String.valueOf(System.currentTimeMillis());
		String hash = ProtocolUtil.md5(receipt.getReceiptId());
		String filename = path + "/" + FILENAME_PREFIX + time + "_" + hash;
		return filename;
	}

	/**
	 * Rebuilds the map from the files on disk; an exception while listing is logged and leaves any
	 * entries processed so far.
	 */
	protected void cacheRetryFiles() {
		// if external storage is not available, no retry can be done.
		if (!Gdx.files.isExternalStorageAvailable()){
			return;
		}

		try {

			// Clearing first makes the map reflect only what is on disk now.
			retryFiles.clear();

			FileHandle rootDir = Gdx.files.external(this.path);
			// libGDX returns an empty array when the handle is not a directory, so a missing
			// folder yields zero entries.
			FileHandle[] files = rootDir.list();
			for (FileHandle fileHandle : files) {
				if (fileHandle.name().startsWith(FILENAME_PREFIX)) {
					processRetryFile(fileHandle);
				}
			}
			logger.d("Number of purchase retry files : " +retryFiles.size());
		} catch (Exception exception) {
        	logger.w("cacheRetryFiles failed with exception:", exception);
		}
	}

	/**
	 * A file is skipped, and stays on disk uncached, when its checksum differs, the separator is
	 * missing (contents[1] throws), or the JSON lacks PB_ORDER_ID or PB_SKU.
	 */
	private void processRetryFile(FileHandle fileHandle) {
		try {
			logger.d("processRetryFile : " + fileHandle.name());

			String fileContent = fileHandle.readString();

			// Checksum
			String[] contents = fileContent.split(SEPARATOR);
			String data = contents[0];
			String checksum = contents[1];
			String md5 = ProtocolUtil.md5(ProtocolUtil.stringScrambler(data));
			if (!checksum.equals(md5)) {
				logger.w("Checksum error. " + fileContent);
				return;
			}

			JSONObject object = new JSONObject(data);
			String receiptId = object.getString("PB_ORDER_ID");
			// Rebuilt in the same "path/name" form that write uses, so delete can resolve it
			// through Gdx.files.external.
			String filename = this.path + "/" + fileHandle.name();

			String sku = object.getString("PB_SKU");

			retryFiles.put(receiptId, new RetryFile(filename, data, sku));

			logger.d("Retry file cached. contents : " + data);
		} catch (Exception exception) {
			logger.e("Failed to process retry file.", exception);
		}
	}


	/**
	 * Returns the live map, so changes made by a subclass act on the cache itself.
	 */
	protected Map<String, RetryFile> getRetryFiles() {
		return retryFiles;
	}
	
	/**
	 * Builds a new set on each call; receipts sharing a SKU add it once.
	 */
	@Override
	public Set<String> getSkuSet() {
        Set<String> skuSet;
        if (retryFiles == null) {
            skuSet = Collections.emptySet();
        } else {
            final Collection<RetryFile> files = retryFiles.values();
            skuSet = new HashSet<String>();
            for (RetryFile retryFile : files) {
                skuSet.add(retryFile.getSku());
            }
        }
        return skuSet;
    }
	
	/**
	 * name is the external-relative path, contents the bundle JSON without separator or checksum,
	 * and sku the product id it was saved with.
	 */
	protected static class RetryFile {
		
		RetryFile(String name, String contents, String sku) {
			this.name = name;
			this.contents = contents;
			this.sku = sku;
		}
		
		private String contents;
		private String name;
		private String sku;
		public String getContents() {
			return contents;
		}
		public String getName() {
			return name;
		}
		public String getSku() {
			return sku;
		}

		/**
		 * Leaves out the SKU.
		 */
		@Override
		public String toString() {
			return "RetryFile{" +
					"name='" + name + '\'' +
					", contents='" + contents + '\'' +
					'}';
		}
	}

}
