/*
 * Records one owned purchase: SKU, data and signature fixed at construction, plus an optional
 * Amazon Receipt and UserData attached later through setters. Equality and hashing use only the
 * SKU and signature, so two records that differ only in data or Amazon objects count as the same
 * item in sets and map keys.
 */
package net.renroria.mobile.android.newbilling;

import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;

public class OwnedItem {
    private String sku;
    private String data;
    private String signature;

    //Amazon billing info
    private Receipt amazonReceipt;
    private UserData amazonUserData;

    /**
     * No setters exist for these three fields, so they never change after this point.
     */
    public OwnedItem(String sku, String data, String signature) {
        this.sku = sku;
        this.data = data;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getData() {
        return data;
    }

    public String getSignature() {
        return signature;
    }

    public void setAmazonReceipt(Receipt amazonReceipt) {
        this.amazonReceipt = amazonReceipt;
    }

    public Receipt getAmazonReceipt() {
        return amazonReceipt;
    }

    public UserData getAmazonUserData() {
        return amazonUserData;
    }

    public void setAmazonUserData(UserData amazonUserData) {
        this.amazonUserData = amazonUserData;
    }

    @Override
    public String toString() {
        // The Amazon receipt and user data are left out of this text.
        return "OwnedItem [sku=" + sku + ", data=" + data + ", signature=" + signature
                + "]";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OwnedItem ownedItem = (OwnedItem)o;

        // Each comparison is null-safe: two null values match, and a null against a non-null does
        // not.
        if (signature != null ? !signature.equals(ownedItem.signature) : ownedItem.signature != null) return false;
        if (sku != null ? !sku.equals(ownedItem.sku) : ownedItem.sku != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = sku != null ? sku.hashCode() : 0;
        result = 31 * result + (signature != null ? signature.hashCode() : 0);
        return result;
    }
}
