// Stand-in for the Play Store's in-app billing v3 service interface
// (com.android.vending.billing.IInAppBillingService). There is no Play Store here: Stub is the store,
// and it answers unpaid. It lists each sku asked about at one plain price, nothing has been bought
// from it, and each buy request is refused with ITEM_UNAVAILABLE. Only a test's own call
// (setNextBuyIntent) sets otherwise.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Answers carry their result in the Bundle's "RESPONSE_CODE" (0 = OK).
 */
public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /**
     * skusBundle holds the skus under "ITEM_ID_LIST"; the answer lists their details as JSON under
     * "DETAILS_LIST".
     */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    /**
     * On OK, the answer holds the purchase screen's PendingIntent under "BUY_INTENT".
     */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    /**
     * Owned items, as parallel lists "INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST" and
     * "INAPP_DATA_SIGNATURE_LIST".
     */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    /**
     * The stand-in store. Its state is shared by every instance, so a test can set it before the
     * code binds.
     */
    class Stub extends Binder implements IInAppBillingService {

        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
        private static final String TYPE_INAPP = "inapp";
        private static final String RESPONSE_CODE = "RESPONSE_CODE";

        public static final int RESULT_OK = 0;
        public static final int RESULT_BILLING_UNAVAILABLE = 3;
        public static final int RESULT_ITEM_UNAVAILABLE = 4;
        public static final int RESULT_ITEM_NOT_OWNED = 8;

        private static PendingIntent nextBuyIntent;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind binder: the binder itself when it is a Stub, otherwise the stand-in
         * store, which is the only billing service there is.
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService) {
                return (IInAppBillingService) local;
            }
            return new Stub();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion >= 3 && TYPE_INAPP.equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
        }

        /**
         * Each sku asked about has details: its price is $0.99, its title and description the sku.
         */
        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<String>();
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                details.add(new JSONObject(Map.of("productId", sku, "price", "$0.99", "title", sku, "description", sku)).toString());
            }
            Bundle answer = new Bundle();
            answer.putInt(RESPONSE_CODE, RESULT_OK);
            answer.putStringArrayList("DETAILS_LIST", details);
            return answer;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle answer = new Bundle();
            synchronized (Stub.class) {
                if (nextBuyIntent != null) {
                    answer.putInt(RESPONSE_CODE, RESULT_OK);
                    answer.putParcelable("BUY_INTENT", nextBuyIntent);
                    nextBuyIntent = null;
                } else {
                    answer.putInt(RESPONSE_CODE, RESULT_ITEM_UNAVAILABLE);
                }
            }
            return answer;
        }

        /**
         * Nothing has been bought, so nothing is owned.
         */
        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle answer = new Bundle();
            answer.putInt(RESPONSE_CODE, RESULT_OK);
            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return answer;
        }

        /**
         * Nothing is owned, so there is nothing to consume.
         */
        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return RESULT_ITEM_NOT_OWNED;
        }

        /**
         * Test hook: the next buy request answers OK with this purchase screen.
         */
        public static synchronized void setNextBuyIntent(PendingIntent buyIntent) {
            nextBuyIntent = buyIntent;
        }

        /**
         * Test hook: back to the unpaid store.
         */
        public static synchronized void reset() {
            nextBuyIntent = null;
        }
    }
}
