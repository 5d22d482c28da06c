package net.renroria.mobile.android.inappbilling.crm;

/**
 * Fetches the products offered to a user from the CRM payment service.
 */
public interface CrmPaymentApi {

    void fetchProducts(String userId, String apiKey, CrmPaymentApiListener listener);

    /**
     * Test mode uses the service's test end point.
     */
    void enableTestMode(boolean test);
}
