// Stand-in for Amazon In-App Purchasing's receipt (com.amazon.device.iap.model.Receipt).
package com.amazon.device.iap.model;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Receipt {

    private final String receiptId;
    private final String sku;
    private final ProductType productType;

    public Receipt(String receiptId, String sku, ProductType productType) {
        this.receiptId = receiptId;
        this.sku = sku;
        this.productType = productType;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSku() {
        return sku;
    }

    public ProductType getProductType() {
        return productType;
    }

    /**
     * toJSON here writes only receiptId, sku and productType, while Amazon's receipt also carries
     * purchase and cancel dates.
     */
    public JSONObject toJSON() {
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("receiptId", receiptId);
        fields.put("sku", sku);
        fields.put("productType", String.valueOf(productType));
        return new JSONObject(fields);
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
