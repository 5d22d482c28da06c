/*
 * Runs in-app purchases from an Android activity through an IabManager, checks each purchase with
 * a purchase verifier, consumes the item and posts the outcome on an Otto event bus. One of the
 * three initializePurchaseService overloads must run first. Each one registers this object on the
 * bus, builds a new manager and binds the billing service. When binding succeeds, it loads the
 * inventory into the shared inventory list and then sweeps items the store still reports as owned.
 * Fresh purchases, restores and that sweep all end in a verify call, and its four outcomes go to
 * the tracking helper and the bus as PurchaseVerificationEvent.
 */
package net.renroria.mobile.android.inappbilling;

import android.app.Activity;
import android.content.Intent;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.apptracking.KontagentGamingLibHelper;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.inappbilling.crm.CrmPaymentApi;
import net.renroria.mobile.android.inappbilling.crm.CrmPaymentApiImpl;
import net.renroria.mobile.android.inappbilling.crm.CrmPaymentApiListener;
import net.renroria.mobile.android.inappbilling.crm.CrmPaymentModel;
import net.renroria.mobile.android.inappbilling.crm.IabProduct;
import net.renroria.mobile.android.inappbilling.events.PurchaseFailureEvent;
import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestHelper;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.IabManager;
import net.renroria.mobile.android.newbilling.OwnedItem;
import net.renroria.mobile.android.newbilling.SkuItem;
import net.renroria.mobile.android.util.http.AsyncHttpInterface;
import net.renroria.mobile.android.util.http.GdxHttpInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidIab extends AndroidIabBase {
    /**
     * JSON key of the purchase data where the serialized PurchaseBundle sits. purchase sends the
     * bundle as developer payload, and restore and the owned-item sweep read it back from this
     * key.
     */
    public static final String BUNDLE_KEY_DEVELOPER_PAYLOAD = "developerPayload";

    /**
     * Null until an initializePurchaseService call creates it, and replaced on every later call.
     * purchase, queryInventory and the owned-item sweep dereference it without a check, while
     * onDestroy and onActivityResult test it for null.
     */
    private IabManager manager;
    /**
     * Swapped for a new list on every successful inventory query, never edited in place. It starts
     * empty, so lookups made before the first query find nothing.
     */
    private List<IabItem> inventory = new ArrayList<>();
    /**
     * Filled only by the owned-item sweep and never cleared here, so each sweep appends whatever
     * non-consumable owned items it finds.
     */
    private List<OwnedItem> nonConsumableItems = new ArrayList<>();

    private String publicRsaKey;
    private int decodeOffset;
    private PurchaseVerifierInterface purchaseVerifierInterface;
    private SessionLogger sessionLogger;
    private KontagentGamingLibHelper kontagentGamingLibHelper;
    private IabFactoryInterface.MarketType marketType = IabFactoryInterface.MarketType.GOOGLE;
    private ApplicationBuildInterface buildInterface;
    private HttpRequestHelper httpRequestHelper;
    /**
     * HTTP backend handed to each CrmPaymentApi built in initializeCrmPaymentApi.
     */
    private AsyncHttpInterface asyncHttpInterface = new GdxHttpInterface();


    /**
     * Only stores its collaborators. The key and decode offset are passed unchanged to every
     * IabManager built later, and no billing work starts until an initializePurchaseService call.
     */
    public AndroidIab(Bus bus, Logger logger, String key, int decode,
                      PurchaseVerifierInterface verifierInterface,
                      SessionLogger sessionLogger,
                      KontagentGamingLibHelper kontagentGamingLibHelper,
                      ApplicationBuildInterface buildInterface,
                      HttpRequestHelper httpRequestHelper) {
        super(bus, logger);
        this.publicRsaKey = key;
        this.decodeOffset = decode;
        this.purchaseVerifierInterface = verifierInterface;
        this.sessionLogger = sessionLogger;
        this.kontagentGamingLibHelper = kontagentGamingLibHelper;
        this.buildInterface = buildInterface;
        this.httpRequestHelper = httpRequestHelper;
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
    }

    /**
     * Sorts each item the store still reports as owned by looking its SKU up in the cached
     * inventory. Consumable matches are verified again, non-consumable matches are kept for
     * restore, and SKUs missing from the cache are queried one at a time. It runs only after an
     * inventory load, so the lookup has data. Each item gets its own try block, so one item whose
     * data cannot be parsed is logged and the loop goes on.
     */
    private void startRetryProcessForOwnedItems() {
        logger.d("Querying owned items...");

        List<OwnedItem> ownedItems = manager.queryOwnedItems();

        if(ownedItems.isEmpty()){
            logger.d("There is not any owned items.");
        }
        else{
            for(OwnedItem ownedItem : ownedItems){
                try {
                    logger.d("Owned Item : " + ownedItem);

                    IabItem inventoryItem = findInventoryItem(ownedItem.getSku());

                    logger.d("Inventory Item : " + inventoryItem);

                    // findInventoryItem returns the EMPTY_ITEM sentinel instead of null, so
                    // isEmpty is the not-found test here.
                    if(!inventoryItem.isEmpty()){
                        if(inventoryItem.isConsumable()){
                            startVerificationFlowForOwnedItem(ownedItem);
                        }
                        else{
                            logger.d("Update restorableItems with : " + inventoryItem);

                            nonConsumableItems.add(ownedItem);
                        }
                    }
                    else{
                        // The SKU is owned but absent from the cached list, for example because it
                        // was not among the SKUs requested at startup.
                        startVerificationFlowForNonInventoryItem(ownedItem);
                    }
                } catch (Exception e) {
                    log("Failed to start verification flow for " + ownedItem, e);
                }
            }
        }


    }

    /**
     * Asks the store about this single SKU and verifies the item again only if the answer says it
     * is consumable. An empty answer or a non-consumable item is dropped silently, while the
     * inventory path would have kept a non-consumable item in nonConsumableItems. The request goes
     * through the public queryInventory, so on success the shared inventory list is replaced by
     * this one-item result.
     */
    private void startVerificationFlowForNonInventoryItem(final OwnedItem ownedItem) {
        SkuItem skuItem = new SkuItem(ownedItem.getSku());
        List<SkuItem> skuItems = new ArrayList<>(1);
        skuItems.add(skuItem);

        queryInventory(skuItems, new IabManager.QueryInventoryListener() {
            @Override
            public void onSuccess(List<IabItem> inventory) {
                try {
                    if(!inventory.isEmpty()){
                        IabItem inventoryItem = inventory.get(0);
                        if(inventoryItem.isConsumable()){
                            startVerificationFlowForOwnedItem(ownedItem);
                        }
                    }
                }
                catch (Exception e) {
                    String msg = "Failed to handle inventory (startVerificationFlowForNonInventoryItem)";
                    logger.e(msg, e);
                    sessionLogger.append(msg+ Utils.getStackTrace(e));
                }
            }

            @Override
            public void onFailure(String reason) {
                String msg = "queryInventory failed (startVerificationFlowForNonInventoryItem) " + reason;

                logger.w(msg);
                sessionLogger.append(msg);
            }
        });
    }

    /**
     * Linear search by SKU. sku must not be null, because equals is called on it. With no match,
     * including an empty inventory, it returns the shared EMPTY_ITEM sentinel.
     */
    private IabItem findInventoryItem(String sku) {
        for(IabItem item : inventory){
            if(sku.equals(item.getSku())){
                return item;
            }
        }

        return IabItem.EMPTY_ITEM;
    }

    private void consumeOwnedItem(OwnedItem ownedItem){
        manager.consumeOwnedItem(ownedItem);
    }

    /**
     * Rebuilds a success event from stored purchase data. It parses the data as JSON, turns the
     * developerPayload string back into a PurchaseBundle and marks the bundle as a retry. It
     * throws when the data is not JSON or lacks that key, and the caller's catch logs it. The true
     * flag passed to tracking and to every event marks the retry path. The item is consumed after
     * success, failure and already-verified outcomes, but not after onError, so it stays owned and
     * the next sweep sees it again.
     */
    private void startVerificationFlowForOwnedItem(final OwnedItem ownedItem) throws Exception {
        final JSONObject owenedItemObject = new JSONObject(ownedItem.getData());
        PurchaseBundle purchaseBundle = PurchaseBundle.fromJson(owenedItemObject.getString(BUNDLE_KEY_DEVELOPER_PAYLOAD));
        logger.d("Payload for owned item : " + owenedItemObject.getString(BUNDLE_KEY_DEVELOPER_PAYLOAD));
        purchaseBundle.setRetryPurchase(true);

        PurchaseSuccessEvent.PurchaseSuccessEventBuilder builder =
                new PurchaseSuccessEvent.PurchaseSuccessEventBuilder(
                        ownedItem.getSku(),
                        ownedItem.getSignature(),
                        purchaseBundle);

        builder.json(ownedItem.getData());
        builder.paymentType(PaymentType.PLAY_STORE);

        final PurchaseSuccessEvent purchaseSuccessEvent = builder.build();
        // Copies the store order id into bundle data under PB_ORDER_ID. It is an empty string when
        // the purchase data has no orderId.
        purchaseSuccessEvent.getPurchaseBundle().getBundleData().put("PB_ORDER_ID", readOrderIdFromPurchaseDataJson(ownedItem.getData()));

        kontagentGamingLibHelper.verificationStarted(true);
        purchaseVerifierInterface.verify(purchaseSuccessEvent, new PurchaseVerifierInterface.VerificationListener() {

            @Override
            public void onVerificationSuccess() {
                kontagentGamingLibHelper.verificationEnded(true, PurchaseVerificationEvent.VerificationState.SUCCESS);
                sessionLogger.append(ownedItem + " verification success.");
                consumeOwnedItem(ownedItem);
                bus.post(PurchaseVerificationEvent.success(purchaseSuccessEvent, true));
            }

            @Override
            public void onVerificationFailed() {
                kontagentGamingLibHelper.verificationEnded(true, PurchaseVerificationEvent.VerificationState.FAILED);
                sessionLogger.append(ownedItem + " verification failed.");
                consumeOwnedItem(ownedItem);
                bus.post(PurchaseVerificationEvent.failed(purchaseSuccessEvent, true));
            }

            @Override
            public void onAlreadyVerified() {
                kontagentGamingLibHelper.verificationEnded(true, PurchaseVerificationEvent.VerificationState.ALREADY_VERIFIED);
                sessionLogger.append(ownedItem + " already verified.");
                consumeOwnedItem(ownedItem);
                bus.post(PurchaseVerificationEvent.alreadyVerified(purchaseSuccessEvent, true));
            }

            @Override
            public void onError(Throwable throwable) {
                kontagentGamingLibHelper.verificationEnded(true, PurchaseVerificationEvent.VerificationState.ERROR);
                sessionLogger.append(ownedItem + " verification error. " + throwable.getMessage());
                bus.post(PurchaseVerificationEvent.error(purchaseSuccessEvent, throwable, true));
            }
        });
    }

    /**
     * Disposes only a manager that exists and finished initializing. Before any initialize call,
     * manager is null and nothing happens.
     */
    @Override
    public void onDestroy() {
        if (manager != null && manager.isInitialized()) {
            manager.dispose();
        }
    }

    /**
     * Returns true only when the request code matches the manager's purchase request code, which
     * lets the host activity hand any other result to its own handlers.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        boolean isHandled = false;

        if (manager != null && manager.getPurchaseIntentRequestCode() == requestCode) {
            manager.onActivityResult(resultCode, intent);
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Verifies a fresh purchase, and restores use it too; the false flag tells tracking and events
     * that this is not a retry. The price comes from the cached inventory and stays an empty
     * string when the SKU is not cached. In that case the cached item passed to the two-argument
     * consume is null. As on the retry path, every outcome except onError consumes the item.
     */
    private void startVerificationFlow(final PurchaseBundle purchaseBundle, final String sku, final String purchaseData, final String purchaseSignature) {
        final IabItem item = getCachedItemDetails(sku);

        logger.d("Cached Inventory item to purchase " + item);
        String price = "";

        if (item != null) {
            price = item.getMarketPrice();
        }

        logger.d("Purchase success. Purchase data : " + purchaseData);
        final PurchaseSuccessEvent purchaseSuccessEvent = new PurchaseSuccessEvent.PurchaseSuccessEventBuilder(sku, purchaseSignature, purchaseBundle)
                .json(purchaseData)
                .price(price)
                .paymentType(PaymentType.PLAY_STORE).build();
        purchaseSuccessEvent.getPurchaseBundle().getBundleData().put("PB_ORDER_ID", readOrderIdFromPurchaseDataJson(purchaseData));

        kontagentGamingLibHelper.verificationStarted(false);
        purchaseVerifierInterface.verify(purchaseSuccessEvent, new PurchaseVerifierInterface.VerificationListener() {
            @Override
            public void onVerificationSuccess() {
                kontagentGamingLibHelper.verificationEnded(false, PurchaseVerificationEvent.VerificationState.SUCCESS);
                manager.consumeOwnedItem(new OwnedItem(sku, purchaseData, purchaseSignature), item);
                bus.post(PurchaseVerificationEvent.success(purchaseSuccessEvent, false));
            }

            @Override
            public void onVerificationFailed() {
                kontagentGamingLibHelper.verificationEnded(false, PurchaseVerificationEvent.VerificationState.FAILED);
                manager.consumeOwnedItem(new OwnedItem(sku, purchaseData, purchaseSignature), item);
                bus.post(PurchaseVerificationEvent.failed(purchaseSuccessEvent, false));
            }

            @Override
            public void onAlreadyVerified() {
                kontagentGamingLibHelper.verificationEnded(false, PurchaseVerificationEvent.VerificationState.ALREADY_VERIFIED);
                manager.consumeOwnedItem(new OwnedItem(sku, purchaseData, purchaseSignature), item);
                bus.post(PurchaseVerificationEvent.alreadyVerified(purchaseSuccessEvent, false));
            }

            @Override
            public void onError(Throwable throwable) {
                kontagentGamingLibHelper.verificationEnded(false, PurchaseVerificationEvent.VerificationState.ERROR);
                bus.post(PurchaseVerificationEvent.error(purchaseSuccessEvent, throwable, false));
            }
        });
    }

    /**
     * Returns an empty string when the data is not valid JSON or has no orderId, so a missing id
     * never stops verification. For example, {"orderId":"A1"} yields "A1".
     */
    private String readOrderIdFromPurchaseDataJson(String purchaseData) {
        String orderId = "";
        try {
            orderId = new JSONObject(purchaseData).getString("orderId");
        } catch (JSONException e) {
            // do nothing.
        }
        return orderId;
    }

    /**
     * Starts a store purchase with the serialized bundle as developer payload. Tracking gets the
     * store response code as a string, plus the reason on failure. Success moves on to
     * verification. Failure skips verification and posts an unsuccessfulPurchase event with the
     * non-retry flag.
     */
    @Override
    public void purchase(String sku, final PurchaseBundle purchaseBundle) {
        kontagentGamingLibHelper.paymentRequestToStoreStarted(marketType);

        manager.purchaseItem(sku, new IabManager.PurchaseItemListener() {
            @Override
            public void onSuccess(String sku,
                                  String purchaseData,
                                  String purchaseSignature,
                                  int purchaseResponseCode) {

                kontagentGamingLibHelper.paymentRequestToStoreEnded(marketType, String.valueOf(purchaseResponseCode), null);
                startVerificationFlow(purchaseBundle, sku, purchaseData, purchaseSignature);
            }

            @Override
            public void onFailure(String reason, int purchaseResponseCode) {
                log("Purchase failed. Reason: " + reason + " responseCode : " + purchaseResponseCode);
                kontagentGamingLibHelper.paymentRequestToStoreEnded(marketType, String.valueOf(purchaseResponseCode), reason);

                PurchaseFailureEvent purchaseFailureEvent = new PurchaseFailureEvent(reason, PaymentType.PLAY_STORE);
                bus.post(PurchaseVerificationEvent.unsuccessfulPurchase(purchaseFailureEvent, false));
            }

        }, getDeveloperPayload(purchaseBundle));
    }

    /**
     * Before caching the store's list, passes it through three static IabManager helpers together
     * with the requested SKUs: chip update, sort, then consumable info, in that order. The
     * consumable flags that the owned-item sweep reads therefore depend on skuItems. The same list
     * object is cached and handed to the caller.
     */
    @Override
    public void queryInventory(final List<SkuItem> skuItems, final IabManager.QueryInventoryListener listener) {
        logger.d("Requesting inventory...");

        manager.queryInventory(skuItems, new IabManager.QueryInventoryListener() {
            @Override
            public void onSuccess(List<IabItem> itemList) {
                IabManager.updateChipsOfIabItems(itemList, skuItems);
                IabManager.sortIabItems(itemList);
                IabManager.updateConsumableInfo(itemList, skuItems);
                inventory = itemList;
                logger.d("Inventory received. There are " + itemList.size() + " items.");

                for (IabItem item : itemList) {
                    logger.d("Inventory item : " + item.getSku() + " : " + item.getDescription() + " : " + item.getMarketPrice() + " : " + item.isConsumable());
                }

                listener.onSuccess(itemList);
            }

            @Override
            public void onFailure(String reason) {
                log("Failed to query inventory. Reason: " + reason);
                listener.onFailure(reason);
            }

        });
    }

    /**
     * URL-and-parser variant. It caches the list exactly as the manager returns it, without the
     * three helpers that the SKU-list variant applies.
     */
    private void queryInventory(String url, final IabManager.PaymentItemParser parser, final IabManager.QueryInventoryListener listener) {
        logger.d("Requesting inventory...");

        manager.queryInventory(url, parser, new IabManager.QueryInventoryListener() {
            @Override
            public void onSuccess(List<IabItem> itemList) {
                inventory = itemList;
                logger.d("Inventory received. There are " + itemList.size() + " items.");

                for (IabItem item : itemList) {
                    logger.d("Inventory item : " + item.getSku() + " : " + item.getDescription() + " : " + item.getMarketPrice());
                }

                listener.onSuccess(itemList);
            }

            @Override
            public void onFailure(String reason) {
                log("Failed to query inventory. Reason: " + reason);
                listener.onFailure(reason);
            }
        });
    }

    /**
     * Returns null, not EMPTY_ITEM, when the SKU is missing or the inventory is empty. Callers
     * must check for null, as startVerificationFlow does.
     */
    @Override
    public IabItem getCachedItemDetails(String sku) {
        for (IabItem item : inventory) {
            if (item.getSku().equals(sku)) {
                return item;
            }
        }

        return null;
    }

    /**
     * The steps run in this order: tracking start, bus registration, a new manager, then binding.
     * Once binding succeeds, inventory is loaded from the URL, and the wrapping listener runs the
     * owned-item sweep before the application is told. Both binding outcomes end the tracking
     * call. A binding failure reaches applicationListener only when it is non-null.
     */
    @Override
    public void initializePurchaseService(final String itemDetailUrl,
                                          final IabManager.PaymentItemParser paymentItemParser,
                                          final IabManager.QueryInventoryListener applicationListener) {
        kontagentGamingLibHelper.storeAccessStarted(marketType);

        bus.register(AndroidIab.this);

        IabManager.InitializeListener internalListener = new IabManager.InitializeListener() {
            @Override
            public void onSuccess() {
                kontagentGamingLibHelper.storeAccessEnded(marketType);
                log("IabManager successfully initialized.");

                queryInventory(itemDetailUrl, paymentItemParser, createInventoryListener(applicationListener));
            }

            @Override
            public void onFailure(String reason) {
                kontagentGamingLibHelper.storeAccessEnded(marketType);
                log("IabManager failed to initialize. Reason: " + reason);

                if (applicationListener != null) {
                    applicationListener.onFailure("IabManager failed to initialize. Reason: " + reason);
                }
            }
        };

        manager = new IabManager(activity, publicRsaKey, decodeOffset, logger, bus, kontagentGamingLibHelper, marketType, httpRequestHelper, sessionLogger);
        manager.bindBillingService(activity, internalListener);
    }

    /**
     * After binding, fetches the product list from the CRM API with userId and apiKey and turns it
     * into SKU items. It then queries the store with them, merges CRM data into matching store
     * items, runs the owned-item sweep and finally notifies listener. The nested callbacks call
     * listener without a null check, so it must be non-null once binding succeeds.
     */
    @Override
    public void initializePurchaseService(final String userId, final String apiKey,
                                          final InAppBillingListener listener) {
        kontagentGamingLibHelper.storeAccessStarted(marketType);

        bus.register(AndroidIab.this);

        IabManager.InitializeListener initializeListener = new IabManager.InitializeListener() {
            @Override
            public void onSuccess() {
                kontagentGamingLibHelper.storeAccessEnded(marketType);
                log("IabManager successfully initialized.");

                final CrmPaymentApi paymentApi = initializeCrmPaymentApi();

                kontagentGamingLibHelper.inAppItemsFetchingStarted();

                paymentApi.fetchProducts(userId, apiKey, new CrmPaymentApiListener() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        // The fetch-tracking call is closed on both outcomes, so every started
                        // fetch is matched by an ended call.
                        listener.onFailure("Failed to fetch CrmPaymentApi products. " + throwable.getMessage());
                        kontagentGamingLibHelper.inAppItemsFetchingEnded();
                        log("Failed to fetch CrmPaymentApi products.", throwable);
                    }

                    @Override
                    public void onSuccess(final List<IabProduct> crmProductList) {
                        kontagentGamingLibHelper.inAppItemsFetchingEnded();

                        queryInventory(CrmPaymentModel.getAsSkuItems(crmProductList), new IabManager.QueryInventoryListener() {
                            @Override
                            public void onSuccess(List<IabItem> iabItems) {
                                mergeCrmProductsAndLocalIabItems(crmProductList, iabItems);
                                // Runs after the merge and before the listener is told. It uses
                                // the inventory that queryInventory has just cached.
                                startRetryProcessForOwnedItems();

                                listener.onSuccess(iabItems);
                                log("Iab items ready (crm) : " + iabItems);
                            }

                            @Override
                            public void onFailure(String reason) {
                                listener.onFailure(reason);
                                log("Query inventory failed (crm) : " + reason);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(String reason) {
                kontagentGamingLibHelper.storeAccessEnded(marketType);
                log("IabManager failed to initialize. Reason: " + reason);

                if (listener != null) {
                    listener.onFailure("IabManager failed to initialize. Reason: " + reason);
                }
            }
        };

        manager = new IabManager(activity, publicRsaKey, decodeOffset, logger, bus, kontagentGamingLibHelper, marketType, httpRequestHelper, sessionLogger);
        manager.bindBillingService(activity, initializeListener);
    }

    /**
     * Builds a new CRM client for each successful binding. Test mode follows the build's debug
     * flag.
     */
    private CrmPaymentApi initializeCrmPaymentApi() {
        CrmPaymentApi crmPaymentApi = new CrmPaymentApiImpl(logger, asyncHttpInterface);
        crmPaymentApi.enableTestMode(buildInterface.isDebug());
        return crmPaymentApi;
    }

    /**
     * Matches a store item's SKU against a CRM product's name. Every matching product is merged
     * into the item, so two products with the same name are both merged into it, and items with no
     * match are left unchanged. The cost grows with items times products.
     */
    private void mergeCrmProductsAndLocalIabItems(List<IabProduct> crmProductList, List<IabItem> iabItems) {
        for (IabItem iabItem : iabItems) {
            for (IabProduct crmProduct : crmProductList) {
                if (iabItem.getSku().equals(crmProduct.getName())) {
                    iabItem.mergeProduct(crmProduct);
                }
            }
        }
    }

    /**
     * Same steps as the URL overload, but the inventory is requested through the public
     * queryInventory, so the chip, sort and consumable helpers run on the result.
     */
    @Override
    public void initializePurchaseService(final List<SkuItem> skus,
                                          final IabManager.QueryInventoryListener applicationListener) {
        kontagentGamingLibHelper.storeAccessStarted(marketType);
        bus.register(AndroidIab.this);

        IabManager.InitializeListener initListener = new IabManager.InitializeListener() {
            @Override
            public void onSuccess() {
                log("IabManager successfully initialized.");
                kontagentGamingLibHelper.storeAccessEnded(marketType);

                queryInventory(skus, createInventoryListener(applicationListener));

            }


            @Override
            public void onFailure(String reason) {
                log("IabManager failed to initialize. Reason: " + reason);
                kontagentGamingLibHelper.storeAccessEnded(marketType);

                if (applicationListener != null) {
                    applicationListener.onFailure("IabManager failed to initialize. Reason: " + reason);
                }
            }
        };

        manager = new IabManager(activity, publicRsaKey, decodeOffset, logger, bus, kontagentGamingLibHelper, marketType, httpRequestHelper, sessionLogger);
        manager.bindBillingService(activity, initListener);
    }

    /**
     * Wraps the application's listener so that each successful load runs the owned-item sweep
     * first, even when applicationListener is null. Failures are logged and forwarded only when a
     * listener exists.
     */
    private IabManager.QueryInventoryListener createInventoryListener(final IabManager.QueryInventoryListener applicationListener) {
        return new IabManager.QueryInventoryListener() {

            @Override
            public void onSuccess(List<IabItem> iabItems) {
                startRetryProcessForOwnedItems();

                if(applicationListener != null){
                    applicationListener.onSuccess(iabItems);
                    log("Iab Items are ready : " + iabItems);
                }
            }

            @Override
            public void onFailure(String reason) {
                if(applicationListener != null){
                    log("Failed to get iab items " + reason);
                    applicationListener.onFailure(reason);
                }
            }
        };
    }

    /**
     * Falls back to an empty string when serialization throws, so the purchase still starts.
     * Restore and the sweep would then read an empty developerPayload.
     */
    private String getDeveloperPayload(PurchaseBundle purchaseBundle) {
        String purchaseBundleJson = "";
        try {
            purchaseBundleJson = purchaseBundle.toJson();
        } catch (Exception ignored) {
        }
        return purchaseBundleJson;
    }

    /**
     * Returns the live field rather than a copy, so changes made by the caller show up in later
     * sweeps and restores.
     */
    @Override
    public List<OwnedItem> getNonConsumableItems() {
        return nonConsumableItems;
    }

    /**
     * Verifies a kept non-consumable item through the fresh-purchase path with the non-retry flag,
     * so the item is consumed on success, failure or already verified. A parse failure is only
     * logged, and no event is posted.
     */
    @Override
    public void restore(OwnedItem ownedItem) {
        logger.d("Restore owned item :  " +  ownedItem);
        try {
            PurchaseBundle purchaseBundle = PurchaseBundle.fromJson(
                    new JSONObject(ownedItem.getData()).getString(BUNDLE_KEY_DEVELOPER_PAYLOAD));
            startVerificationFlow(purchaseBundle, ownedItem.getSku(), ownedItem.getData(), ownedItem.getSignature());
        } catch (Exception ex) {
            log("Restore couldn't completed", ex);
        }
    }

    /**
     * Sends the message to both the debug log and the session log.
     */
    private void log(String message){
        logger.d(message);
        sessionLogger.append(message);
    }

    /**
     * Logs a warning with the throwable, but the session log gets only the message, with no stack
     * trace.
     */
    private void log(String message, Throwable throwable){
        logger.w(message, throwable);
        sessionLogger.append(message);
    }
}
