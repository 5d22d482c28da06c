// Stand-in for Amazon In-App Purchasing's product data response
// (com.amazon.device.iap.model.ProductDataResponse).
package com.amazon.device.iap.model;

import java.util.Map;
import java.util.Set;

/**
 * Carries a product request's status, products by sku and unavailable skus; the stub
 * PurchasingService sends SUCCESSFUL with none unavailable.
 */
public final class ProductDataResponse {

    public enum RequestStatus {
        SUCCESSFUL, FAILED, NOT_SUPPORTED
    }

    private final RequestId requestId;
    private final RequestStatus requestStatus;
    private final Map<String, Product> productData;
    private final Set<String> unavailableSkus;

    public ProductDataResponse(RequestId requestId, RequestStatus requestStatus,
                               Map<String, Product> productData, Set<String> unavailableSkus) {
        this.requestId = requestId;
        this.requestStatus = requestStatus;
        this.productData = productData;
        this.unavailableSkus = unavailableSkus;
    }

    public RequestId getRequestId() {
        return requestId;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    /**
     * Keyed by sku.
     */
    public Map<String, Product> getProductData() {
        return productData;
    }

    public Set<String> getUnavailableSkus() {
        return unavailableSkus;
    }
}
