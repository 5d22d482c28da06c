package net.renroria.mobile.android.inappbilling.amazon;

import com.amazon.device.iap.model.Receipt;

import java.util.Set;

import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;

/**
 * Keeps the purchase bundle of each Amazon receipt in a file until its purchase is verified, so
 * unverified purchases can be retried.
 */
public interface IReceiptFiles {

    /**
     * @return the name of the file written, or null when it could not be written.
     */
    String write(Receipt receipt, PurchaseBundle purchaseBundle);

    /**
     * @return the bundle kept for receipt, or null when there is none.
     */
    PurchaseBundle read(Receipt receipt);

    boolean delete(Receipt receipt);

    /**
     * @return the skus of all kept bundles.
     */
    Set<String> getSkuSet();
}
