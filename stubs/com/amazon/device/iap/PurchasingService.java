// Stand-in for Amazon In-App Purchasing (com.amazon.device.iap.PurchasingService). There is no
// Amazon store here: it answers unpaid. A local user is known, the catalogue is empty, nothing has
// been bought and every purchase fails. Only a test's own call (addProduct) sets otherwise.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Each request returns its id at once; its response reaches the registered listener later, on the
 * main looper.
 */
public final class PurchasingService {

    /** No real store is behind this stand-in. */
    public static final boolean IS_SANDBOX_MODE = true;

    private static final String TAG = "PurchasingService";
    private static final UserData LOCAL_USER = new UserData("local_user", "US");

    private static PurchasingListener listener;
    private static final Map<String, Product> catalogue = new LinkedHashMap<String, Product>();

    private PurchasingService() {
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static RequestId getUserData() {
        final RequestId requestId = new RequestId();
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onUserDataResponse(new UserDataResponse(requestId,
                        UserDataResponse.RequestStatus.SUCCESSFUL, LOCAL_USER));
            }
        });
        return requestId;
    }

    /**
     * Skus missing from the catalogue are reported unavailable.
     */
    public static RequestId getProductData(Set<String> skus) {
        final RequestId requestId = new RequestId();
        final Map<String, Product> productData = new LinkedHashMap<String, Product>();
        final Set<String> unavailableSkus = new LinkedHashSet<String>();
        synchronized (PurchasingService.class) {
            for (String sku : skus) {
                Product product = catalogue.get(sku);
                if (product != null) {
                    productData.put(sku, product);
                } else {
                    unavailableSkus.add(sku);
                }
            }
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onProductDataResponse(new ProductDataResponse(requestId,
                        ProductDataResponse.RequestStatus.SUCCESSFUL, productData, unavailableSkus));
            }
        });
        return requestId;
    }

    /**
     * Nothing has been bought from this store, so there are no receipts to report.
     */
    public static RequestId getPurchaseUpdates(boolean reset) {
        final RequestId requestId = new RequestId();
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(requestId,
                        PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, LOCAL_USER,
                        Collections.<Receipt>emptyList(), false));
            }
        });
        return requestId;
    }

    /**
     * INVALID_SKU for a sku outside the catalogue, FAILED otherwise; never a receipt.
     */
    public static RequestId purchase(String sku) {
        final RequestId requestId = new RequestId();
        final PurchaseResponse.RequestStatus status;
        synchronized (PurchasingService.class) {
            if (catalogue.get(sku) == null) {
                status = PurchaseResponse.RequestStatus.INVALID_SKU;
            } else {
                status = PurchaseResponse.RequestStatus.FAILED;
            }
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseResponse(new PurchaseResponse(requestId, status, LOCAL_USER, null));
            }
        });
        return requestId;
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult fulfillmentResult) {
        Log.d(TAG, "Fulfillment of receipt " + receiptId + " : " + fulfillmentResult);
    }

    /**
     * Test hook: puts a product in the store's catalogue.
     */
    public static synchronized void addProduct(Product product) {
        catalogue.put(product.getSku(), product);
    }

    /**
     * Test hook: back to the unpaid store with an empty catalogue and no listener.
     */
    public static synchronized void reset() {
        catalogue.clear();
        listener = null;
    }

    private static void deliver(final Runnable response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    Log.w(TAG, "No purchasing listener registered; response dropped.");
                } else {
                    response.run();
                }
            }
        });
    }
}
