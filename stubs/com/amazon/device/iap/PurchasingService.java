// Stand-in for Amazon In-App Purchasing (com.amazon.device.iap.PurchasingService). There is no
// Amazon store here: it answers unpaid. A local user is known, each sku asked about is listed at one
// plain price, nothing has been bought and every purchase fails.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Price;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Currency;
import java.util.LinkedHashMap;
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
     * Each sku asked about is a product at USD 0.99, its title and description the sku.
     */
    public static RequestId getProductData(Set<String> skus) {
        final RequestId requestId = new RequestId();
        final Map<String, Product> productData = new LinkedHashMap<String, Product>();
        for (String sku : skus) {
            productData.put(sku, new Product(sku, sku, sku, new Price(new BigDecimal("0.99"), Currency.getInstance("USD"))));
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onProductDataResponse(new ProductDataResponse(requestId,
                        ProductDataResponse.RequestStatus.SUCCESSFUL, productData, Collections.<String>emptySet()));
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
     * FAILED; never a receipt.
     */
    public static RequestId purchase(String sku) {
        final RequestId requestId = new RequestId();
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseResponse(new PurchaseResponse(requestId, PurchaseResponse.RequestStatus.FAILED, LOCAL_USER, null));
            }
        });
        return requestId;
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult fulfillmentResult) {
        Log.d(TAG, "Fulfillment of receipt " + receiptId + " : " + fulfillmentResult);
    }

    /**
     * Test hook: back to the unpaid store with no listener.
     */
    public static synchronized void reset() {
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
