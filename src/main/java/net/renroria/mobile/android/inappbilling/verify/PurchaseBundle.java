/*
 * A string-to-string map of purchase data, with a retry flag kept beside it. The map converts to
 * and from a flat JSON object. The retry flag is not written by toJson, so a bundle rebuilt by
 * fromJson starts with it false until the caller sets it.
 */
package net.renroria.mobile.android.inappbilling.verify;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a simple map with logged in user id, target user id etc.
 */
public class PurchaseBundle {
    private Map<String, String> bundleData = new HashMap<String, String>();
    private boolean isRetryPurchase = false;

    public static final String USER_ID = "PB_USER_ID";
    public static final String TARGET_USER_ID = "PB_TARGET_USER_ID";
    public static final String ORDER_ID = "PB_ORDER_ID";
    public static final String SKU = "PB_SKU";
    public static final String IS_TEST_SERVER = "PB_IS_TEST_SERVER";
    public static final String CHIP_COUNT = "PB_CHIP_COUNT";


    public PurchaseBundle() {
        bundleData = new HashMap<String, String>();
    }


    public PurchaseBundle(final Map<String, String> bundleData) {
        setBundleData(bundleData);
    }

    /**
     * Keeps the given map itself rather than a copy, and replaces null with an empty map so the
     * other methods never see a null map.
     */
    public void setBundleData(final Map<String, String> bundleData) {
        this.bundleData = bundleData;
        if (this.bundleData == null) {
            this.bundleData = new HashMap<String, String>();
        }
    }

    /**
     * Returns the live map, so callers such as the retry manager's serialize can add entries that
     * toJson will later include.
     */
    public Map<String, String> getBundleData() {
        return bundleData;
    }

    public String toJson() throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        for (final String key : bundleData.keySet()) {
            jsonObject.put(key, bundleData.get(key));
        }
        return jsonObject.toString();
    }

    public static PurchaseBundle fromJson(final String purchaseBundleJsonText) throws JSONException {
        final Map<String, String> bundleData = new HashMap<String, String>();
        final JSONObject jsonObject = new JSONObject(purchaseBundleJsonText);
        final Iterator keysIterator = jsonObject.keys();
        while (keysIterator.hasNext()) {
            final String key = (String) keysIterator.next();
            // Each value is read with getString, so the rebuilt map holds only strings. Text that
            // is not a JSON object makes the constructor above throw JSONException.
            final String value = jsonObject.getString(key);
            bundleData.put(key, value);
        }
        return new PurchaseBundle(bundleData);
    }

    public boolean isRetryPurchase() {
        return isRetryPurchase;
    }

    public void setRetryPurchase(final boolean retryPurchase) {
        isRetryPurchase = retryPurchase;
    }

    @Override public String toString() {
        String s;
        try {
            s = "PurchaseBundle{" +
                    "bundleData=" + toJson() +
                    ", isRetryPurchase=" + isRetryPurchase +
                    '}';
        } catch (final JSONException e) {
            // Falls back to the exception message so that toString itself never throws.
            s = "PurchaseBundle{" +
                    "bundleData=" + e.getMessage() +
                    ", isRetryPurchase=" + isRetryPurchase +
                    '}';
        }
        return s;
    }

    public String getBundleData(final String key) {
        return bundleData.get(key);
    }

    public String getBundleData(final String key, final String defaultValue) {
        String result = bundleData.get(key);
        // A missing key and a key mapped to null both return defaultValue.
        if (result == null) {
            result = defaultValue;
        }
        return result;
    }
}
