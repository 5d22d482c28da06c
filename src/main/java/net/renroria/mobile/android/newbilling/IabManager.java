/*
 * Wraps the store's in-app billing service (API version 3) for one activity. It binds to the
 * service, checks support, loads product details, starts purchases, verifies and routes their
 * results, and lists and consumes owned items. Callers first run bindBillingService; when the
 * connection arrives, the service handle is stored and isInitialized is set, and the query and
 * purchase entry points check that flag before touching the service. A purchase registers its
 * listener under the sku and launches the store's buy intent; the hosting activity must hand the
 * returned intent to onActivityResult, which finds the listener again from the sku inside the
 * purchase data. Product lists can also come from an HTTP endpoint, be parsed into items sorted by
 * chip amount, and then be merged with the market's price and text fields.
 */
package net.renroria.mobile.android.newbilling;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.badlogic.gdx.Net;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.renroria.mobile.android.apptracking.KontagentGamingLibHelper;
import net.renroria.mobile.android.inappbilling.IabFactoryInterface;
import net.renroria.mobile.android.inappbilling.PaymentType;
import net.renroria.mobile.android.inappbilling.events.PurchaseFailureEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class IabManager {
    /**
     * Product type sent on every typed billing call (support check, details, buy intent, owned
     * items), so only one-time in-app products are handled, not subscriptions.
     */
    private static final String PURCHASE_TYPE_INAPP = "inapp";
    /**
     * Action of the implicit intent used to find the store's billing service; getIabIntent turns
     * it into an explicit intent when exactly one service matches.
     */
    private static final String INAPP_BILLING_BIND_INTENT = "com.android.vending.billing.InAppBillingService.BIND";
    /**
     * JSON field names holding the store sku inside each server item; extractSku picks one of the
     * two by marketType.
     */
    private static final String SKU_KEY_GOOGLE_PLAY_STORE = "android_id";
    private static final String SKU_KEY_AMAZON_APP_STORE = "amazon_id";

    private static final String SKU_DETAILS_ITEM_ID_LIST = "ITEM_ID_LIST";
    private static final String SKU_DETAILS_LIST = "DETAILS_LIST";
    private static final String SKU_DETAILS_PRODUCT_ID = "productId";
    private static final String SKU_DETAILS_PRICE = "price";
    private static final String SKU_DETAILS_TITLE = "title";
    private static final String SKU_DETAILS_DESCRIPTION = "description";
    /**
     * RESPONSE_CODE is read directly from getSkuDetails bundles, and elsewhere through
     * getResponseCodeFromBundle or getResponseCodeFromIntent, which treat a missing value as OK.
     */
    private static final String SKU_DETAILS_RESPONSE_CODE = "RESPONSE_CODE";
    private static final String SKU_DETAILS_PRICE_CURRENCY_CODE = "price_currency_code";
    private static final String SKU_DETAILS_PRICE_AMOUNT_MICROS = "price_amount_micros";
    private static final String SKU_DETAILS_PURCHASE_TOKEN = "purchaseToken";

    private static final String INTENT_DETAILS_BUY_INTENT = "BUY_INTENT";
    private static final String INTENT_DETAILS_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String INTENT_DETAILS_INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String INTENT_NULL_REASON = "Intent is null";

    private static final String BUNDLE_INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    private static final String BUNDLE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String BUNDLE_INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    /**
     * Most skus sent in one getSkuDetails request; fetchLocalIabItems splits longer lists into
     * batches of this size.
     */
    private static final int MAX_NUMBER_OF_SKU_QUERY = 20;
    private static final int FLAG_UNUSED = 0;
    /**
     * Billing response code for success, and also the value assumed when a response bundle or
     * intent carries no code.
     */
    private static final int RESPONSE_RESULT_OK = 0;
    private static final int API_VERSION = 3;

    /**
     * Micros per currency unit: a price_amount_micros of 990000 divides to 0.99.
     */
    public static final double GOOGLE_PLAY_PRICE_AMOUNT_MICROS_MULTIPLIER = 1000000.0;

    /**
     * Set by the connection callback or setBillingService and cleared on disconnect; a call on it
     * while null throws, which the callers' catch blocks report as a failure.
     */
    private IInAppBillingService billingService;
    private Activity activity;
    /**
     * Cached pool that runs consumePurchase calls off the calling thread, creating threads on
     * demand.
     */
    private ExecutorService threadPool = Executors.newCachedThreadPool();
    private final Logger logger;
    private final Bus bus;
    /**
     * Purchase listeners keyed by sku, so onActivityResult, which only has the returned purchase
     * data, can route the result back; a second purchase of the same sku replaces the first
     * listener.
     */
    private Map<String, PurchaseItemListener> purchaseListeners = new ConcurrentHashMap<String, PurchaseItemListener>();
    private PurchaseItemListener defaultPurchaseItemListener = null;
    private ServiceConnection serviceConnection;
    private KontagentGamingLibHelper kontagentGamingLibHelper;
    private IabFactoryInterface.MarketType marketType;
    private PaymentItemParser defaultPaymentParser;
    private PaymentItemParser defaultUrlPaymentParser;
    private HttpRequestHelper httpRequestHelper;
    private String publicRsaKey;
    /**
     * Timeout in milliseconds applied to each request built by fetchJsonObject.
     */
    private int defaultHttpTimeout = 15000;
    /**
     * Passed with publicRsaKey to Vigenere.decodeKey before each signature check in
     * onActivityResult.
     */
    private int decodeOffset;
    /**
     * Request code given to startIntentSenderForResult; onActivityResult here does not receive a
     * request code, so the hosting activity must compare it against getPurchaseIntentRequestCode
     * before forwarding.
     */
    private int purchaseIntentRequestCode = 104051;
    /**
     * Set true when the service handle arrives or is injected, and false again on disconnect, a
     * failed support check, no matching service or dispose; queryInventory, purchaseItem and
     * queryOwnedItems refuse to run while it is false.
     */
    private boolean isInitialized = false;
    private SessionLogger sessionLogger;

    /**
     * Builds a manager for the AMAZON market type with a fixed key string and a zero offset; the
     * remaining arguments are passed straight through to the constructor.
     */
    public static final IabManager amazonIabManager (
                final Activity activity,
                final Logger logger,
                final Bus bus,
                final KontagentGamingLibHelper kontagentGamingLibHelper,
                final HttpRequestHelper httpRequestHelper,
                SessionLogger sessionLogger) {
        return new IabManager(
                activity,
                "NA",
                0,
                logger,
                bus,
                kontagentGamingLibHelper,
                IabFactoryInterface.MarketType.AMAZON,
                httpRequestHelper,
                sessionLogger
        );
    }

    /**
     * Stores the collaborators and builds the default listener and the two default parsers; no
     * billing call happens until bindBillingService.
     */
    public IabManager(
            final Activity activity,
            final String publicRsaKey,
            final int decodeOffset,
            final Logger logger,
            final Bus bus,
            final KontagentGamingLibHelper kontagentGamingLibHelper,
            final IabFactoryInterface.MarketType marketType,
            HttpRequestHelper httpRequestHelper,
            SessionLogger sessionLogger) {
        this.activity = activity;
        this.logger = logger;
        this.publicRsaKey = publicRsaKey;
        this.decodeOffset = decodeOffset;
        this.bus = bus;
        this.kontagentGamingLibHelper = kontagentGamingLibHelper;
        this.marketType = marketType;
        this.httpRequestHelper = httpRequestHelper;
        this.sessionLogger = sessionLogger;

        // Used whenever no sku-specific listener is found; it reports the store response code to
        // the tracking helper, and on failure also posts an unsuccessful PurchaseVerificationEvent
        // wrapping a PLAY_STORE PurchaseFailureEvent on the bus.
        defaultPurchaseItemListener = new PurchaseItemListener() {
            @Override
            public void onSuccess(String sku, String purchaseData, String dataSignature, int responseCode) {
                kontagentGamingLibHelper.paymentRequestToStoreEnded(marketType, String.valueOf(responseCode), null);
            }

            @Override
            public void onFailure(String message, int responseCode) {
                kontagentGamingLibHelper.paymentRequestToStoreEnded(marketType, String.valueOf(responseCode), message);
                PurchaseFailureEvent purchaseFailureEvent = new PurchaseFailureEvent(message, PaymentType.PLAY_STORE);
                IabManager.this.bus.post(PurchaseVerificationEvent.unsuccessfulPurchase(purchaseFailureEvent, false));
            }
        };

        defaultPaymentParser = new DefaultPaymentItemParser();
        defaultUrlPaymentParser = new DefaultUrlPaymentItemParser();
        logger.d("IabManager instance created.");
    }

    /**
     * Binding is asynchronous: apart from the case where no service matches the intent,
     * initializeListener hears nothing from this method itself, and its onSuccess or onFailure
     * comes later from onServiceConnected through checkBillingSupport.
     */
    public void bindBillingService(final Activity activity, final InitializeListener initializeListener) {
        logger.d("Creating billing service connection.");
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                logger.d("Billing service connection establised");
                // The handle must be stored before checkBillingSupport runs, since that method
                // calls it at once.
                billingService = IInAppBillingService.Stub.asInterface(service);
                // The flag is raised before support is confirmed; checkBillingSupport lowers it
                // again if the check fails.
                isInitialized = true;
                checkBillingSupport(activity, initializeListener);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logger.w("Billing service disconnected");
                // Clearing the handle and flag makes queryInventory, purchaseItem and
                // queryOwnedItems report "not initialized" instead of calling the lost binder.
                billingService = null;
                isInitialized = false;
            }
        };

        Intent billingBindIntent = getIabIntent();
        // An empty result means no service can handle the billing intent, so the listener fails at
        // once and no bind is attempted.
        List<ResolveInfo> services = activity.getPackageManager().queryIntentServices(billingBindIntent, FLAG_UNUSED);
        if (services.isEmpty()) {
            isInitialized = false;
            initializeListener.onFailure("Billing bind intent is empty");
        } else {
            logger.d("Trying to bind billing service...");
            activity.bindService(billingBindIntent, serviceConnection, 1);
        }
    }

    /**
     * Prefers an explicit intent naming the single matching service; when none or several match,
     * it falls back to the action-only implicit intent.
     */
    private Intent getIabIntent() {
        Intent billingBindIntent = new Intent(INAPP_BILLING_BIND_INTENT);
        Intent explicitIntent = createExplicitFromImplicitIntent(activity, billingBindIntent);
        if (explicitIntent != null) {
            logger.d("Explicit intent created.");
            return explicitIntent;
        } else {
            logger.w("Failed to create explicit intent. using default intent.");
            return billingBindIntent;
        }
    }

    /**
     * Resolves the implicit intent against installed services and, when exactly one matches,
     * returns a copy aimed at that service's package and class name; a null result, no match or
     * two or more matches all give null.
     */
    public static Intent createExplicitFromImplicitIntent(final Context pContext, final Intent pImplicitIntent) {
        final PackageManager pm = pContext.getPackageManager();
        final List<ResolveInfo> resolveInfo = pm.queryIntentServices(pImplicitIntent, 0);

        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }

        final ResolveInfo serviceInfo = resolveInfo.get(0);
        final String packageName = serviceInfo.serviceInfo.packageName;
        final String className = serviceInfo.serviceInfo.name;
        final ComponentName component = new ComponentName(packageName, className);

        // Copying keeps the caller's action and extras and leaves the caller's intent unchanged.
        final Intent explicitIntent = new Intent(pImplicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    /**
     * Asks whether version-3 in-app products work for this package; a non-zero response or a
     * RemoteException clears isInitialized and fails the listener with a reason, otherwise
     * onSuccess fires.
     */
    private void checkBillingSupport(final Activity activity, final InitializeListener initializeListener) {
        try {
            int response = billingService.isBillingSupported(API_VERSION, activity.getPackageName(), PURCHASE_TYPE_INAPP);
            if (response != RESPONSE_RESULT_OK) {
                isInitialized = false;
                initializeListener.onFailure("V3 Inapp Billing not supported");
            } else {
                initializeListener.onSuccess();
            }
        } catch (RemoteException e) {
            isInitialized = false;
            initializeListener.onFailure("Remote exception on billing support check. Exception : " + e.getMessage());
        }
    }

    /**
     * Unbinds only if bindBillingService created a connection; the flag is cleared either way, so
     * a manager given its service through setBillingService simply becomes uninitialized.
     */
    public void dispose() {
        if (serviceConnection != null) {
            activity.unbindService(serviceConnection);
        }
        isInitialized = false;
    }

    /**
     * Fetches item details from market service
     */
    private void fetchLocalIabItems(final List<SkuItem> skuList, final QueryInventoryListener queryInventoryListener) {
        // Splits the skus into batches and calls getSkuDetails once per batch, gathering all
        // returned products into one list; success fires only after the last batch, while the
        // first failing batch reports failure and stops the loop, so the listener hears at most
        // one outcome.
        final int skuLength = skuList.size();
        // Example: 45 skus give ceil(45 / 20.0) = 3 calls over index ranges 0–20, 20–40 and 40–45;
        // dividing as a double keeps the partial last batch, where integer division would give 2.
        final int totalCall = (int) Math.ceil(skuLength / ((double) MAX_NUMBER_OF_SKU_QUERY));
        final List<IabItem> iabItems = new ArrayList<IabItem>(10);

        for (int i = 0; i < totalCall; i++) {
            final int firstIdx = i * MAX_NUMBER_OF_SKU_QUERY;
            // Clamps the end of the last batch to the list size, as in the 40–45 range above.
            final int lastIdx = ((i + 1) * MAX_NUMBER_OF_SKU_QUERY) > skuLength ? skuLength : ((i + 1) * MAX_NUMBER_OF_SKU_QUERY);
            // subList is a view over the caller's list, so that list must not change while the
            // loop runs.
            final List<SkuItem> subSkuList = skuList.subList(firstIdx, lastIdx);
            ArrayList<String> skus = new ArrayList<String>();
            for (SkuItem item : subSkuList) {
                skus.add(item.getSku());
            }
            Bundle querySkusBundle = new Bundle();
            querySkusBundle.putStringArrayList(SKU_DETAILS_ITEM_ID_LIST, skus);
            try {
                Bundle skuDetailsBundle = billingService.getSkuDetails(API_VERSION, activity.getPackageName(), PURCHASE_TYPE_INAPP, querySkusBundle);
                // getInt returns 0 when the key is absent or not stored as an int, which equals
                // RESPONSE_RESULT_OK, so such a bundle counts as success.
                int response = skuDetailsBundle.getInt(SKU_DETAILS_RESPONSE_CODE);
                if (response == RESPONSE_RESULT_OK) {
                    // Each entry is a JSON string; productId, price, title and description are
                    // required and a missing one throws JSONException, failing the whole query
                    // below, while currency code and micros are copied only when present.
                    ArrayList<String> responseList = skuDetailsBundle.getStringArrayList(SKU_DETAILS_LIST);
                    for (String thisResponse : responseList) {
                        JSONObject object = new JSONObject(thisResponse);
                        IabItem item = new IabItem();
                        item.setSku(object.getString(SKU_DETAILS_PRODUCT_ID));
                        item.setMarketPrice(object.getString(SKU_DETAILS_PRICE));
                        item.setTitle(object.getString(SKU_DETAILS_TITLE));
                        item.setDescription(object.getString(SKU_DETAILS_DESCRIPTION));
                        if (object.has(SKU_DETAILS_PRICE_CURRENCY_CODE)) {
                            item.setCurrencyCode(object.getString(SKU_DETAILS_PRICE_CURRENCY_CODE));
                        }
                        if (object.has(SKU_DETAILS_PRICE_AMOUNT_MICROS)) {
                            String priceAmountMicros = object.getString(SKU_DETAILS_PRICE_AMOUNT_MICROS);
                            item.setPriceAmountMicros(priceAmountMicros);
                            item.setPriceAmountActual(calculatePriceAmountActualForGooglePlay(priceAmountMicros));
                        }
                        iabItems.add(item);
                    }
                    // Items from earlier batches stay in iabItems; only the final iteration hands
                    // the accumulated list to the listener.
                    if (i == totalCall - 1) {
                        fireQueryInventoryListenerSuccess(queryInventoryListener, iabItems);
                    }
                } else {
                    fireQueryInventoryListenerFailure(queryInventoryListener, "Failed to get details");
                    break;
                }
            } catch (Exception e) {
                fireQueryInventoryListenerFailure(queryInventoryListener, "Exception caught while querying inventory : " + e.getMessage());
                break;
            }
        }
    }

    /**
     * Converts a micros string to a decimal amount, e.g. "990000" / 1000000.0 = 0.99, returned as
     * "0.99"; a null or non-numeric string throws NumberFormatException.
     */
    private String calculatePriceAmountActualForGooglePlay(String priceAmountMicros) {
        return String.valueOf(Long.parseLong(priceAmountMicros) / GOOGLE_PLAY_PRICE_AMOUNT_MICROS_MULTIPLIER);
    }

    /**
     * Fetches item details from our service and parses back
     */
    public void fetchAndParseIabItems(final String fetchUrl, final PaymentItemParser paymentParser, final ParseIabItemListener listener) {
        // Marks the fetch start with the tracking helper; each of the three response callbacks
        // marks its end before notifying the listener.
        kontagentGamingLibHelper.inAppItemsFetchingStarted();
        fetchJsonObject(fetchUrl, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                kontagentGamingLibHelper.inAppItemsFetchingEnded();
                try {
                    // The body must be a JSON object; a null paymentParser selects the URL parser,
                    // which expects items under "products", and any parse error goes to
                    // listener.onFailed instead of being thrown.
                    JSONObject jsonObject = new JSONObject(httpResponse.getResultAsString());
                    ArrayList<IabItem> iabItems;
                    if (paymentParser == null) {
                        iabItems = defaultUrlPaymentParser.parsePayment(jsonObject);
                    } else {
                        iabItems = paymentParser.parsePayment(jsonObject);
                    }
                    listener.onSuccess(iabItems);
                } catch (Exception e) {
                    logger.e("Cannot parse payment information from service", e);
                    listener.onFailed(e);
                }
            }

            @Override
            public void failed(Throwable t) {
                kontagentGamingLibHelper.inAppItemsFetchingEnded();
                listener.onFailed(t);
            }

            @Override
            public void cancelled() {
                kontagentGamingLibHelper.inAppItemsFetchingEnded();
                listener.onFailed(new Exception("Http Request cancelled"));
            }
        });
    }

    /**
     * Queries item details of the given skus from the market service
     */
    public void queryInventory(final List<SkuItem> skuItems, final QueryInventoryListener queryInventoryListener) {
        // Fails at once through the null-tolerant fire helper when the service is not ready;
        // otherwise runs the batched market query on the calling thread.
        if (!isInitialized) {
            fireQueryInventoryListenerFailure(queryInventoryListener, "IabManager is not initialized");
        } else {
            fetchLocalIabItems(skuItems, queryInventoryListener);
        }
    }

    /**
     * Fetches items from the given url, then fills in title, description, price,
     * currency code and price amount from the market service.
     */
    public void queryInventory(final String fetchUrl, final PaymentItemParser paymentParser, final QueryInventoryListener queryInventoryListener) {
        if (!isInitialized) {
            fireQueryInventoryListenerFailure(queryInventoryListener, "IabManager is not initialized");
        } else {
            // Two stages: the server list is fetched and parsed first, then the market is asked
            // about the same skus; the server items are what the listener finally receives.
            fetchAndParseIabItems(fetchUrl, paymentParser, new ParseIabItemListener() {
                @Override
                public void onSuccess(final List<IabItem> campaignIabItems) {
                    // SkuItems are rebuilt from each parsed item's sku and chip amount so
                    // fetchLocalIabItems can batch them.
                    List<SkuItem> skuListFromIabItems = new ArrayList<SkuItem>();
                    for (IabItem iabItem : campaignIabItems) {
                        skuListFromIabItems.add(new SkuItem(iabItem.getSku(), iabItem.getChip()));
                    }
                    fetchLocalIabItems(skuListFromIabItems, new QueryInventoryListener() {
                        @Override
                        public void onSuccess(List<IabItem> localIabItems) {
                            // Matches by sku and stops at the first market item with that sku;
                            // example: server skus [a, b] and market result [b] give b the
                            // market's title, description, price, currency and micros, while a
                            // keeps the values parsed from the server.
                            for (IabItem campaignIabItem : campaignIabItems) {
                                for (IabItem localIabItem : localIabItems) {
                                    if (campaignIabItem.getSku().equals(localIabItem.getSku())) {
                                        campaignIabItem.setTitle(localIabItem.getTitle());
                                        campaignIabItem.setDescription(localIabItem.getDescription());
                                        campaignIabItem.setMarketPrice(localIabItem.getMarketPrice());
                                        campaignIabItem.setCurrencyCode(localIabItem.getCurrencyCode());
                                        campaignIabItem.setPriceAmountMicros(localIabItem.getPriceAmountMicros());
                                        campaignIabItem.setPriceAmountActual(calculatePriceAmountActualForGooglePlay(localIabItem.getPriceAmountMicros()));
                                        break;
                                    }
                                }
                            }
                            // This overload calls the listener directly rather than through the
                            // fire helpers, so queryInventoryListener must not be null here.
                            queryInventoryListener.onSuccess(campaignIabItems);
                        }

                        @Override
                        public void onFailure(String message) {
                            queryInventoryListener.onFailure(message);
                        }
                    });
                }

                @Override
                public void onFailed(Throwable t) {
                    // Only the throwable's message is passed on, and that message may be null.
                    queryInventoryListener.onFailure(t.getMessage());
                }
            });
        }
    }

    /**
     * Both fire helpers skip a null listener, so callers of the sku-list overload may pass null.
     */
    public void fireQueryInventoryListenerSuccess(QueryInventoryListener queryInventoryListener, List<IabItem> iabItems) {
        if (queryInventoryListener != null) {
            queryInventoryListener.onSuccess(iabItems);
        }
    }

    public void fireQueryInventoryListenerFailure(QueryInventoryListener queryInventoryListener, String message) {
        if (queryInventoryListener != null) {
            queryInventoryListener.onFailure(message);
        }
    }

    /**
     * Needs an initialized service; the listener is registered under the sku before the buy intent
     * is requested so onActivityResult can find it when the store activity returns, and a non-OK
     * response or any exception reports failure and drops the registration.
     */
    public void purchaseItem(final String sku, final PurchaseItemListener purchaseItemListener, final String developerPayload) {
        if (!isInitialized) {
            // Response code -1 marks failures raised by this class rather than returned by the
            // store.
            purchaseFailed(purchaseItemListener, "IabManager is not initialized", -1);
            return;
        }

        try {
            registerPurchaseItemListener(sku, purchaseItemListener);
            Bundle buyIntentBundle = billingService.getBuyIntent(API_VERSION, activity.getPackageName(), sku, PURCHASE_TYPE_INAPP, developerPayload);
            // A missing code counts as OK and a Long code is accepted, per
            // getResponseCodeFromBundle.
            int response = getResponseCodeFromBundle(buyIntentBundle);
            if (response == RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable(INTENT_DETAILS_BUY_INTENT);
                // Launches the store's purchase screen; the three zeros apply no fill-in or launch
                // flags, and the outcome arrives only through onActivityResult.
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                        purchaseIntentRequestCode, new Intent(),
                        0,
                        0,
                        0);
            } else {
                purchaseFailed(purchaseItemListener, "Failed to get buy intent with response code: " + response, response);
                unregisterPurchaseItemListener(sku);
            }
        } catch (Exception e) {
            purchaseFailed(purchaseItemListener, "Exception caught while purchasing " + sku + " : " + e.getMessage(), -1);
            unregisterPurchaseItemListener(sku);
        }
    }

    /**
     * A null intent posts a PurchaseFailureEvent on the bus directly, since no sku is available to
     * find a listener; otherwise success needs RESULT_OK, response code 0 and a signature that
     * Security.verifyPurchase accepts, and every other case goes to purchaseFailed.
     */
    public void onActivityResult(int resultCode, Intent data) {
        if (data == null) {
            bus.post(new PurchaseFailureEvent(INTENT_NULL_REASON, PaymentType.PLAY_STORE));
        } else {
            // The listener is found from the sku inside INAPP_PURCHASE_DATA, falling back to the
            // default listener.
            PurchaseItemListener purchaseItemListener = getPurchaseItemListener(data);
            try {
                // An intent with no extras makes getExtras return null and this call throw; that,
                // like an unexpected code type, lands in the catch with code -1.
                int responseCode = getResponseCodeFromIntent(data);
                String purchaseData = data.getStringExtra(INTENT_DETAILS_INAPP_PURCHASE_DATA);
                String dataSignature = data.getStringExtra(INTENT_DETAILS_INAPP_DATA_SIGNATURE);
                if (resultCode == Activity.RESULT_OK && responseCode == RESPONSE_RESULT_OK) {
                    // The stored key is decoded with decodeOffset on every call before
                    // dataSignature is checked against purchaseData.
                    if (Security.verifyPurchase(Vigenere.decodeKey(publicRsaKey, decodeOffset), purchaseData, dataSignature)) {
                        JSONObject json = new JSONObject(purchaseData);
                        // The sku reported to the listener comes from the verified purchase data,
                        // not from the purchase request.
                        String sku = json.getString(SKU_DETAILS_PRODUCT_ID);
                        // A success leaves the sku's listener in the map; the next purchaseItem
                        // for that sku replaces it.
                        purchaseItemListener.onSuccess(sku, purchaseData, dataSignature, responseCode);
                    } else {
                        purchaseFailed(purchaseItemListener, "Purchase not verified with RSA key", responseCode);
                    }
                } else {
                    purchaseFailed(purchaseItemListener, "Purchase error: " + responseCode, responseCode);
                }
            } catch (Exception e) {
                purchaseFailed(purchaseItemListener, "Exception caught while handling activity result : " + e.getMessage(), -1);
            }
        }
    }

    /**
     * Returns at once and runs on the thread pool: the purchase token is read from the owned
     * item's JSON data and sent to consumePurchase, and the outcome is only logged and appended to
     * the session log, with no callback to the caller.
     */
    public void consumeOwnedItem(final OwnedItem ownedItem) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(ownedItem.getData());
                    String purchaseToken = json.getString(SKU_DETAILS_PURCHASE_TOKEN);
                    int response = billingService.consumePurchase(API_VERSION, activity.getPackageName(), purchaseToken);
                    if (response == RESPONSE_RESULT_OK) {
                        logger.d("Consumed! " + String.valueOf(ownedItem));
                        sessionLogger.append("Consumed! " + String.valueOf(ownedItem));
                    } else {
                        logger.e("Consume Response " + response + ". Failed to consume " + String.valueOf(ownedItem));
                        sessionLogger.append("Consume Response " + response + ". Failed to consume " + String.valueOf(ownedItem));
                    }
                } catch (Exception e) {
                    logger.e("Failed to consume " + String.valueOf(ownedItem), e);
                    sessionLogger.append("Failed to consume " + String.valueOf(ownedItem) + " exception message: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Consumes only items flagged consumable (see updateConsumableInfo); others are logged and
     * kept.
     */
    public void consumeOwnedItem(final OwnedItem ownedItem, IabItem iabItem) {
        if (iabItem.isConsumable()) {
            consumeOwnedItem(ownedItem);
        } else {
            logger.d("Non-consumable item : " + iabItem + " will not consumed");
        }
    }

    /**
     * Calls getPurchases on the calling thread with a null continuation token, which asks for the
     * first page; no later pages are requested. Not initialized, a RemoteException, a null bundle
     * or any other exception give an empty immutable list, while a non-OK response gives an empty
     * mutable one.
     */
    public List<OwnedItem> queryOwnedItems() {
        try {
            if (!isInitialized) {
                logger.d("queryOwnedItems: IabManager is not isInitialized");
                return Collections.emptyList();
            }
            Bundle ownedItems;
            try {
                ownedItems = billingService.getPurchases(API_VERSION, activity.getPackageName(), PURCHASE_TYPE_INAPP, null);
            } catch (RemoteException e) {
                logger.w("queryOwnedItems: failed to fetch owned items", e);
                return Collections.emptyList();
            }
            if (ownedItems != null) {
                List<OwnedItem> items = new ArrayList<OwnedItem>();
                int response = getResponseCodeFromBundle(ownedItems);
                if (response == RESPONSE_RESULT_OK) {
                    // The three lists are parallel, index i in each describing the same purchase;
                    // a shorter data or signature list throws IndexOutOfBoundsException, which the
                    // outer catch turns into an empty result.
                    ArrayList<String> ownedSkus = ownedItems.getStringArrayList(BUNDLE_INAPP_PURCHASE_ITEM_LIST);
                    ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(BUNDLE_INAPP_PURCHASE_DATA_LIST);
                    ArrayList<String> signatureList = ownedItems.getStringArrayList(BUNDLE_INAPP_DATA_SIGNATURE_LIST);
                    for (int i = 0; i < ownedSkus.size(); ++i) {
                        OwnedItem ownedItem = new OwnedItem(ownedSkus.get(i), purchaseDataList.get(i), signatureList.get(i));
                        items.add(ownedItem);
                    }
                } else {
                    logger.w("queryOwnedItems: response : " + response);
                }
                return items;
            } else {
                logger.d("queryOwnedItems: there is not any owned item.");
                return Collections.emptyList();
            }
        } catch (Exception e) {
            logger.w("queryOwnedItems: failed to fetch owned items", e);
            return Collections.emptyList();
        }
    }

    /**
     * Reads RESPONSE_CODE leniently: missing gives 0 (OK), an Integer is returned as is, a Long is
     * narrowed (7L gives 7), and any other type throws RuntimeException.
     */
    int getResponseCodeFromBundle(Bundle bundle) {
        Object obj = bundle.get(SKU_DETAILS_RESPONSE_CODE);
        if (obj == null) {
            return RESPONSE_RESULT_OK;
        } else if (obj instanceof Integer) {
            return ((Integer) obj).intValue();
        } else if (obj instanceof Long) {
            return (int) ((Long) obj).longValue();
        } else {
            throw new RuntimeException("Unexpected type for bundle response code: " + obj.getClass().getName());
        }
    }

    /**
     * Same rules as getResponseCodeFromBundle, applied to the intent's extras.
     */
    int getResponseCodeFromIntent(Intent intent) {
        Object obj = intent.getExtras().get(SKU_DETAILS_RESPONSE_CODE);
        if (obj == null) {
            return RESPONSE_RESULT_OK;
        } else if (obj instanceof Integer) {
            return ((Integer) obj).intValue();
        } else if (obj instanceof Long) {
            return (int) ((Long) obj).longValue();
        } else {
            throw new RuntimeException("Unexpected type for intent response code: " + obj.getClass().getName());
        }
    }

    public int getPurchaseIntentRequestCode() {
        return purchaseIntentRequestCode;
    }

    public void setPurchaseIntentRequestCode(int purchaseIntentRequestCode) {
        this.purchaseIntentRequestCode = purchaseIntentRequestCode;
    }

    /**
     * Reads items from the top level of the object; this class never selects it itself and only
     * exposes it through getDefaultPaymentParser.
     */
    private class DefaultPaymentItemParser implements PaymentItemParser {
        @Override
        public ArrayList<IabItem> parsePayment(JSONObject paymentObject) throws Exception {
            logger.d("DefaultPaymentItemParser : " + paymentObject);
            return parsePaymentJson(paymentObject);
        }
    }

    /**
     * Selected by fetchAndParseIabItems for a null parser; the items must sit in a "products"
     * object, otherwise getJSONObject throws JSONException.
     */
    private class DefaultUrlPaymentItemParser implements PaymentItemParser {
        @Override
        public ArrayList<IabItem> parsePayment(JSONObject paymentObject) throws Exception {
            logger.d("DefaultUrlPaymentItemParser : " + paymentObject);
            JSONObject purchaseItems = paymentObject.getJSONObject("products");
            return parsePaymentJson(purchaseItems);
        }
    }

    /**
     * Each key names one item whose object must hold price, price_discount_from, chip_amount,
     * chip_amount_increase_from and the market's sku field; a missing field throws and aborts the
     * whole parse, and the finished list is sorted by chip amount.
     */
    private ArrayList<IabItem> parsePaymentJson(JSONObject itemObject) throws JSONException {
        ArrayList<IabItem> iabItems = new ArrayList<IabItem>();
        Iterator iterator = itemObject.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            JSONObject itemObj = itemObject.getJSONObject(key);
            double price = itemObj.getDouble("price");
            double discountedPrice = itemObj.getDouble("price_discount_from");
            String sku = extractSku(itemObj);
            int chips = itemObj.getInt("chip_amount");
            int chipsBeforeDiscount = itemObj.getInt("chip_amount_increase_from");
            IabItem iabItem = new IabItem(
                    "title",
                    "description",
                    "",
                    sku,
                    price,
                    discountedPrice,
                    chips,
                    chipsBeforeDiscount,
                    key
            );
            // Any positive price_discount_from marks a discount; zero or less means none.
            if (discountedPrice > 0) {
                iabItem.setDiscount(true);
            }
            // A chip campaign needs a positive earlier amount that differs from the current one:
            // 1200 chips up from 1000 sets it, while 1000 from 1000 or from 0 does not.
            if (chipsBeforeDiscount > 0) {
                if (chips != chipsBeforeDiscount) {
                    iabItem.setChipCampaign(true);
                }
            }
            logger.d("Item added Sku : " + iabItem.getSku());
            iabItems.add(iabItem);
        }
        sortIabItems(iabItems);
        return iabItems;
    }

    /**
     * The AMAZON market type reads amazon_id; every other market type reads android_id.
     */
    private String extractSku(JSONObject itemObj) throws JSONException {
        String skuKey = SKU_KEY_GOOGLE_PLAY_STORE;
        if (marketType == IabFactoryInterface.MarketType.AMAZON) {
            skuKey = SKU_KEY_AMAZON_APP_STORE;
        }
        return itemObj.getString(skuKey);
    }

    /**
     * Builds a GET request with the current timeout and hands it to httpRequestHelper;
     * responseListener receives the response, failure or cancellation.
     */
    public void fetchJsonObject(String url, Net.HttpResponseListener responseListener) {
        logger.d("Fetching Json Object from URL : " + url);
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl(url);
        httpRequest.setTimeOut(defaultHttpTimeout);
        httpRequestHelper.sendHttpRequest(httpRequest, responseListener);
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    private PurchaseItemListener getPurchaseItemListener(Intent data) {
        String purchaseData = data.getStringExtra(INTENT_DETAILS_INAPP_PURCHASE_DATA);
        logger.d("getPurchaseItemListener purchaseData : " + purchaseData);
        return getPurchaseItemListener(purchaseData);
    }

    /**
     * Null or malformed data, a missing productId or an unregistered sku all fall through to
     * defaultPurchaseItemListener, which the constructor always sets, so the result is never null.
     */
    private PurchaseItemListener getPurchaseItemListener(String purchaseData) {
        try {
            JSONObject json = new JSONObject(purchaseData);
            String sku = json.getString(SKU_DETAILS_PRODUCT_ID);
            PurchaseItemListener purchaseItemListener = purchaseListeners.get(sku);
            logger.d("getPurchaseItemListener SKU : " + sku);
            if (purchaseItemListener != null) {
                return purchaseItemListener;
            }
        } catch (Exception e) {
            logger.w("Failed to get purchase item listener." + e.getMessage(), e);
        }
        return defaultPurchaseItemListener;
    }

    /**
     * Notifies the listener, then removes the first map entry whose value is that listener, so a
     * listener registered for several skus loses only one registration per failure.
     */
    private void purchaseFailed(PurchaseItemListener purchaseItemListener, String message, int responseCode) {
        purchaseItemListener.onFailure(message, responseCode);
        String key = null;
        for (Map.Entry<String, PurchaseItemListener> entry : purchaseListeners.entrySet()) {
            if (entry.getValue().equals(purchaseItemListener)) {
                key = entry.getKey();
                break;
            }
        }
        if (key != null) {
            unregisterPurchaseItemListener(key);
        }
    }

    private void registerPurchaseItemListener(String sku, PurchaseItemListener purchaseItemListener) {
        logger.d("Registering purchase listener " + purchaseItemListener + " with key " + sku);
        // put replaces any listener already registered for the sku.
        this.purchaseListeners.put(sku, purchaseItemListener);
        logger.d("There are " + purchaseListeners.size() + " purchase listeners.");
    }

    private void unregisterPurchaseItemListener(String sku) {
        logger.d("Unregistering purchase listener with key " + sku);
        // An unknown sku only logs at info level, as happens when purchaseFailed has already
        // removed the entry.
        PurchaseItemListener purchaseItemListener = purchaseListeners.remove(sku);
        if (purchaseItemListener == null) {
            logger.i("Unregister failed, purchase listener not found for key " + sku);
        }
    }

    /**
     * Callback for bindBillingService; onFailure carries a readable reason, and both methods may
     * be called from the service connection callback rather than from the bind call itself.
     */
    public interface InitializeListener {
        public void onSuccess();

        public void onFailure(String message);
    }

    public interface QueryInventoryListener {
        public void onSuccess(List<IabItem> iabItem);

        public void onFailure(String message);
    }

    public interface PurchaseItemListener {
        /**
         * @param sku,          purchased item id.
         * @param purchaseData, json object data containing purchase details like product id (sku).
         * @param dataSignature signature of the purchase data.
         * @param responseCode, API response code.
         */
        public void onSuccess(String sku, String purchaseData, String dataSignature, int responseCode);

        /**
         * @param message, failure message.
         * @param responseCode, API response code.
         */
        public void onFailure(String message, int responseCode);
    }

    public interface PaymentItemParser {
        public ArrayList<IabItem> parsePayment(JSONObject jsonObject) throws Exception;
    }

    public interface ParseIabItemListener {
        public void onSuccess(List<IabItem> iabItems);

        public void onFailed(Throwable th);
    }

    /**
     * Sorts in place by ascending chip amount: items with 500 and 1200 chips compare as 500 - 1200
     * = -700, so 500 comes first, and the stable Collections.sort keeps equal amounts in their
     * prior order.
     */
    public static void sortIabItems(List<IabItem> iabItems) {
        // sort items order by chip amount
        Collections.sort(iabItems, new Comparator<IabItem>() {
            @Override
            public int compare(IabItem lhs, IabItem rhs) {
                return (int) (lhs.getChip() - rhs.getChip());
            }
        });
    }

    /**
     * For each SkuItem, copies its coin amount into the chips of the first item with the same sku;
     * unmatched items keep their chips and a null list changes nothing.
     */
    public static void updateChipsOfIabItems(List<IabItem> iabItems, List<SkuItem> skuItems) {
        if (iabItems != null && skuItems != null) {
            for (SkuItem skuItem : skuItems) {
                for (IabItem iabItem : iabItems) {
                    if (iabItem.getSku().equals(skuItem.getSku())) {
                        iabItem.setChip(skuItem.getCoin());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same matching as updateChipsOfIabItems, copying the consumable flag that
     * consumeOwnedItem(ownedItem, iabItem) checks.
     */
    public static void updateConsumableInfo(List<IabItem> iabItems, List<SkuItem> skuItems) {
        if (iabItems != null && skuItems != null) {
            for (SkuItem skuItem : skuItems) {
                for (IabItem iabItem : iabItems) {
                    if (iabItem.getSku().equals(skuItem.getSku())) {
                        iabItem.setConsumable(skuItem.isConsumable());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Affects only requests built by fetchJsonObject after this call.
     */
    public void setHttpTimeout(int defaultHttpTimeout) {
        this.defaultHttpTimeout = defaultHttpTimeout;
    }

    public PaymentItemParser getDefaultPaymentParser() {
        return defaultPaymentParser;
    }

    public PaymentItemParser getDefaultUrlPaymentParser() {
        return defaultUrlPaymentParser;
    }

    /**
     * Injects a service handle and marks the manager initialized without binding or running the
     * support check; dispose then has no connection to unbind.
     */
    public void setBillingService(IInAppBillingService billingService) {
        this.billingService = billingService;
        this.isInitialized = true;
    }

    /**
     * Replaces the activity used for the package name, buy intents and unbinding; dispose calls
     * unbindService on whichever activity is set here, while bindBillingService binds through its
     * own parameter.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
