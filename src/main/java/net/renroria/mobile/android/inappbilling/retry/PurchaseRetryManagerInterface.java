package net.renroria.mobile.android.inappbilling.retry;

/**
 * Verifies again the purchases whose verification did not finish.
 */
public interface PurchaseRetryManagerInterface {

    void verifyExistingPurchases();
}
