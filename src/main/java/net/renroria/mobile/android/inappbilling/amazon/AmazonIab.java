/*
 * Connects the app's billing base to the Amazon in-app purchasing service, which calls back this
 * class's four response methods once onCreate has registered it as the listener. An
 * initializePurchaseService variant gathers SKUs, either from a given list or from items fetched
 * from a URL. It adds the SKUs of saved receipt files and then asks for user data. A successful
 * user-data answer triggers both a product-data request and a purchase-updates request. Product
 * data becomes sorted, cached IabItems handed to the query listener. Each receipt from a purchase
 * or an update is saved or reloaded with its PurchaseBundle, verified, reported to the store as
 * fulfilled and posted on the event bus.
 */
package net.renroria.mobile.android.inappbilling.amazon;

import android.app.Activity;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.renroria.mobile.android.apptracking.KontagentGamingLibHelper;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.inappbilling.AndroidIabBase;
import net.renroria.mobile.android.inappbilling.IabFactoryInterface;
import net.renroria.mobile.android.inappbilling.InAppBillingListener;
import net.renroria.mobile.android.inappbilling.PaymentType;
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

/**
 * Because this instance is passed to PurchasingService.registerListener, the store delivers user,
 * product, purchase and purchase-update answers to the on...Response methods below, each reply
 * arriving separately from the request that caused it.
 */
public class AmazonIab extends AndroidIabBase implements PurchasingListener {

    // amazon user data
    private String amazonUserId;
    /**
     * Both values are set only by a SUCCESSFUL user-data response and stay null before that or
     * after a failed one.
     */
    private String marketPlace;

    //buildinfo
    private ApplicationBuildInterface buildInterface;

    /**
     * Rebuilt by each initializePurchaseService variant; here it is only used to fetch and parse
     * campaign items from a URL.
     */
    private IabManager iabManager;

    /**
     * Set by purchase and read by handleReceipt for non-retry receipts, so it belongs to the most
     * recent purchase call; a second purchase before the first response arrives replaces it.
     */
    private PurchaseBundle currentBundle;

    //receipt files
    private IReceiptFiles receiptFiles;

    // Iab items cache
    private Set<String> productSkus = new HashSet<>();
    private Map<String, IabItem> cachedIabItems = new ConcurrentHashMap<>();
    /**
     * Filled only when entitled purchases verify or were already verified, and returned as the
     * live list by getNonConsumableItems.
     */
    private List<OwnedItem> entitledItems = new ArrayList<>();

    /**
     * Decides the outcome of each receipt; the callbacks of its listener drive fulfillment,
     * receipt-file deletion and bus events.
     */
    private PurchaseVerifierInterface purchaseVerifierInterface;
    // loader listener
    private IabManager.QueryInventoryListener queryInventoryListener;

    private IabFactoryInterface.MarketType marketType = IabFactoryInterface.MarketType.AMAZON;
    private KontagentGamingLibHelper kontagentGamingLibHelper;
    private HttpRequestHelper httpRequestHelper;
    private SessionLogger sessionLogger;
    /**
     * Non-null only after the URL-based initialization parsed its items; its presence switches
     * product conversion to toCampaignIabItem.
     */
    private List<IabItem> campaignIabItems;

    /**
     * Stores collaborators only; no store call happens until onCreate registers the listener.
     */
    public AmazonIab(Bus bus, Logger logger, PurchaseVerifierInterface purchaseVerifierInterface, ApplicationBuildInterface buildInterface, KontagentGamingLibHelper kontagentGamingLibHelper, HttpRequestHelper httpRequestHelper, SessionLogger sessionLogger) {
        super(bus, logger);
        this.buildInterface = buildInterface;
        this.purchaseVerifierInterface = purchaseVerifierInterface;
        this.kontagentGamingLibHelper = kontagentGamingLibHelper;
        this.httpRequestHelper = httpRequestHelper;
        this.sessionLogger = sessionLogger;
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // android context & amazon purchase listener must be registered here
        PurchasingService.registerListener(this.activity, this);
    }

    @Override
    public void purchase(String itemId, PurchaseBundle purchaseBundle) {
        debug("Purchasing itemId " + itemId);
        currentBundle = purchaseBundle;
        kontagentGamingLibHelper.paymentRequestToStoreStarted(marketType);
        PurchasingService.purchase(itemId);
    }

    @Override
    public IabItem getCachedItemDetails(String sku) {
        // Returns null for any SKU that has not yet come back in a successful product-data
        // response.
        return cachedIabItems.get(sku);
    }

    @Override
    public void initializePurchaseService(List<SkuItem> skuList, IabManager.QueryInventoryListener queryInventoryListener) {
        this.queryInventoryListener = queryInventoryListener;
        receiptFiles = new ReceiptFiles(buildInterface.getPackageName(), logger);
        // register items to query
        for (SkuItem item : skuList) {
            productSkus.add(item.getSku());
        }
        // Adds SKUs of receipts still on disk so their product details are cached too, because
        // verifying those receipts later looks up the price by SKU.
        updateProductSkusWithRetryFiles();


        debug("Initializing purchasing service... SandboxMode : " + PurchasingService.IS_SANDBOX_MODE);

        iabManager = IabManager.amazonIabManager(activity, logger, bus, kontagentGamingLibHelper, httpRequestHelper, sessionLogger);
        kontagentGamingLibHelper.storeAccessStarted(marketType);
        // The tracking helper's store-access span opened just above is closed by
        // onProductDataResponse, or by onUserDataResponse when it fails.
        PurchasingService.getUserData();
    }

    @Override
    public void initializePurchaseService(String skuFetchUrl, final IabManager.PaymentItemParser itemParser, final IabManager.QueryInventoryListener queryInventoryListener) {
        this.queryInventoryListener = queryInventoryListener;
        receiptFiles = new ReceiptFiles(buildInterface.getPackageName(), logger);

        iabManager = IabManager.amazonIabManager(activity, logger, bus, kontagentGamingLibHelper, httpRequestHelper, sessionLogger);

        iabManager.fetchAndParseIabItems(skuFetchUrl, itemParser, new IabManager.ParseIabItemListener() {
            @Override
            public void onSuccess(List<IabItem> iabItems) {
                // Keeping these items makes onProductDataResponse update them in place with store
                // prices rather than build new ones.
                campaignIabItems = iabItems;
                for (IabItem item : iabItems) {
                    productSkus.add(item.getSku());
                }
                updateProductSkusWithRetryFiles();

                kontagentGamingLibHelper.storeAccessStarted(marketType);
                PurchasingService.getUserData();
            }

            @Override
            public void onFailed(Throwable e) {
                // On a fetch failure no store request is made; the failure goes to the listener
                // field, which is the one passed in unless a later call replaced it.
                AmazonIab.this.queryInventoryListener.onFailure("Failed to fetch iab items from " + skuFetchUrl + ", " + e.getMessage());
            }
        });
    }

    @Override
    public void initializePurchaseService(String userId, String apiKey, InAppBillingListener listener) {
        //do nothing
    }

    /**
     * Reads the SKUs of all saved receipt files; requires receiptFiles, so it runs only after the
     * initialize methods create it.
     */
    private void updateProductSkusWithRetryFiles() {
        Set<String> retryFileSkuSet = receiptFiles.getSkuSet();
        productSkus.addAll(retryFileSkuSet);
    }

    @Override
    public void queryInventory(List<SkuItem> skuList, IabManager.QueryInventoryListener queryInventoryListener) {
        if (skuList == null || skuList.isEmpty()) {
            queryInventoryListener.onFailure("Sku list is empty.");
            return;
        }

        this.queryInventoryListener = queryInventoryListener;
        Set<String> skus = new HashSet<>();
        for (SkuItem item : skuList) {
            skus.add(item.getSku());
        }
        kontagentGamingLibHelper.storeAccessStarted(IabFactoryInterface.MarketType.AMAZON);
        PurchasingService.getProductData(skus);
    }

    @Override
    public List<OwnedItem> getNonConsumableItems() {
        return entitledItems;
    }

    @Override
    public void restore(OwnedItem ownedItem) {
        // Treated as a retry, so the bundle is read back from the saved receipt file rather than
        // taken from currentBundle.
        handleReceipt(ownedItem.getAmazonReceipt(), ownedItem.getAmazonUserData(), true);
    }

    @Override
    public void onUserDataResponse(UserDataResponse response) {
        final UserDataResponse.RequestStatus status = response.getRequestStatus();
        debug("onGetUserDataResponse: requestId (" + response.getRequestId()
                + ") userIdRequestStatus: " + status + ")");

        /* You can verify requested User data is indicated by status being SUCCESSFUL */
        switch (status) {
            case SUCCESSFUL:
                debug("onUserDataResponse: get user id (" + response.getUserData().getUserId()
                        + ", marketplace (" + response.getUserData().getMarketplace()
                        + ") ");
                amazonUserId = response.getUserData().getUserId();
                marketPlace = response.getUserData().getMarketplace();

                PurchasingService.getProductData(productSkus);
                PurchasingService.getPurchaseUpdates(false);
                break;
            case FAILED:
            case NOT_SUPPORTED:
                debug("onUserDataResponse failed, status code is " + status);
                // Closes the store-access span here because no product request follows, so
                // onProductDataResponse will not close it.
                kontagentGamingLibHelper.storeAccessEnded(marketType);
                queryInventoryListener.onFailure("onUserDataResponse failed, status code is " + status);
                break;
        }
    }

    @Override
    public void onProductDataResponse(ProductDataResponse response) {
        final ProductDataResponse.RequestStatus status = response.getRequestStatus();
        debug("onProductDataResponse: RequestStatus (" + status + ")");
        kontagentGamingLibHelper.storeAccessEnded(marketType);

        switch (status) {
            case SUCCESSFUL:
                debug("onProductDataResponse: successful. Unavailable Skus : " + response.getUnavailableSkus());
                final Map<String, Product> productData = response.getProductData();
                List<IabItem> iabItems = new ArrayList<>();
                for (Product p : productData.values()) {
                    // Without campaign items a fresh item is built; with them the matching
                    // campaign item is updated and returned instead.
                    if(campaignIabItems == null) {
                        iabItems.add(toIabItem(p));
                    } else {
                        iabItems.add(toCampaignIabItem(p, campaignIabItems));
                    }
                }

                // Sorted before both caching and delivery, so the listener gets the same order the
                // cache was filled in.
                IabManager.sortIabItems(iabItems);
                debug("query inventory success. iab items : " + iabItems);
                cacheIabItems(iabItems);
                queryInventoryListener.onSuccess(iabItems);
                break;
            case FAILED:
            case NOT_SUPPORTED:
                debug("onProductDataResponse: failed");
                queryInventoryListener.onFailure("onProductDataResponse: failed");
                break;

        }
    }

    /**
     * A null or empty list leaves the cache as it was; otherwise entries are added or replaced by
     * SKU and never removed.
     */
    private synchronized void cacheIabItems(List<IabItem> iabItems) {
        if (iabItems != null && !iabItems.isEmpty()) {
            for (IabItem item : iabItems) {
                cachedIabItems.put(item.getSku(), item);
            }
            logger.d("Cached IAB Items : " + cachedIabItems.keySet());
        }
    }

    /**
     * Copies the Amazon price, currency, title and description onto the campaign item
     * with the same sku. If no campaign item matches, a new item is built from the product.
     */
    private IabItem toCampaignIabItem(Product amazonProduct, List<IabItem> campaignIabItems) {
        for (IabItem campaignIabItem : campaignIabItems) {
            if (campaignIabItem.getSku().equals(amazonProduct.getSku())) {
                String amazonPrice = amazonProduct.getPrice().getValue().toString();
                String amazonCurrency = amazonProduct.getPrice().getCurrency().getCurrencyCode();

                // Mutates the campaign object itself, so campaignIabItems holds the store values
                // afterwards; price 0.99 in USD gives market price "USD 0.99".
                campaignIabItem.setMarketPrice(formatPriceWithCurrency(amazonPrice, amazonCurrency));
                campaignIabItem.setTitle(amazonProduct.getTitle());
                campaignIabItem.setDescription(amazonProduct.getDescription());
                campaignIabItem.setPriceAmountActual(amazonPrice);
                campaignIabItem.setCurrencyCode(amazonCurrency);
                return campaignIabItem;
            }
        }
        return toIabItem(amazonProduct);
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        final String requestId = response.getRequestId().toString();
        final String userId = response.getUserData().getUserId();
        final PurchaseResponse.RequestStatus status = response.getRequestStatus();
        kontagentGamingLibHelper.paymentRequestToStoreEnded(marketType, status.toString(), null);
        debug("onPurchaseResponse: requestId (" + requestId
                + ") userId (" + userId
                + ") purchaseRequestStatus (" + status
                + ")");

        switch (status) {
            case SUCCESSFUL:
            case ALREADY_PURCHASED:
                Receipt r = response.getReceipt();

                if (r != null) {
                    debug("onPurchaseResponse: receipt json:" + r.toJSON());
                    handleReceipt(r, response.getUserData(), false);
                } else {
                    // With no receipt nothing is saved, verified or posted on the bus.
                    debug("Receipt is null");
                }
                break;
            case INVALID_SKU:
            case FAILED:
            case NOT_SUPPORTED:
                debug("onPurchaseResponse: failed. Notify application...");
                PurchaseFailureEvent failureEvent = new PurchaseFailureEvent("purchase response status " + status, PaymentType.AMAZON_STORE);
                bus.post(PurchaseVerificationEvent.unsuccessfulPurchase(failureEvent, false));
                break;
            default:
                debug("onPurchaseResponse : Unexpected status received. " + status);
                break;
        }

    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        debug("onPurchaseUpdatesResponse: requestId (" + response.getRequestId()
                + ") purchaseUpdatesResponseStatus ("
                + response.getRequestStatus()
                + ") userId (" + response.getUserData().getUserId() + ")");
        final PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
            case SUCCESSFUL:
                debug("Number of receipts : " + response.getReceipts().size());
                for (final Receipt receipt : response.getReceipts()) {
                    handleReceipt(receipt, response.getUserData(), true);
                }
                if (response.hasMore()) {
                    PurchasingService.getPurchaseUpdates(false);
                }
                break;
            case FAILED:
            case NOT_SUPPORTED:
                debug("onProductDataResponse: failed, should retry request");
                queryInventoryListener.onFailure("onProductDataResponse: failed, should retry request");
                break;
        }
    }

    /**
     * A new purchase writes its receipt file before verification, so the receipt and bundle
     * survive until an outcome deletes the file; a retry reads them back and marks the bundle as a
     * retry.
     */
    private void handleReceipt(Receipt receipt, UserData userData, boolean isRetry) {
        try {
            debug("Handling receipt (retry : " + isRetry + ") : " + receipt);
            PurchaseBundle bundle = currentBundle;
            if (isRetry) {
                bundle = receiptFiles.read(receipt);
                bundle.setRetryPurchase(true);
            } else {
                receiptFiles.write(receipt, currentBundle);
            }

            // Any exception from file access, event building or verification is caught below and
            // only logged, so no bus event is posted for that receipt.
            switch (receipt.getProductType()) {
                case CONSUMABLE:
                    handleConsumablePurchase(receipt, userData, bundle);
                    break;
                case ENTITLED:
                    OwnedItem ownedItem = new OwnedItem(
                            receipt.getSku(),
                            receipt.toJSON().toString(),
                            receipt.getReceiptId()
                    );
                    ownedItem.setAmazonReceipt(receipt);
                    ownedItem.setAmazonUserData(userData);
                    handleEntitledPurchase(ownedItem, bundle);
                    break;
                // Subscription receipts are neither verified nor fulfilled, and their receipt file
                // is not deleted.
                case SUBSCRIPTION:
                    break;
            }
        } catch (Exception e) {
            warn("Failed to handle receipt : " + receipt, e);
        }
    }

    /**
     * Success and already-verified record the item, delete its file, fulfill and post; failure
     * fulfills and posts but keeps the file; error only posts, so the receipt stays unfulfilled
     * and its file stays for a later retry.
     */
    private void handleEntitledPurchase(final OwnedItem ownedItem, PurchaseBundle bundle) {
        final PurchaseSuccessEvent successEvent = createPurchaseSuccessEvent(ownedItem.getAmazonReceipt(), ownedItem.getAmazonUserData(), bundle);
        final boolean isRetry = bundle.isRetryPurchase();
        kontagentGamingLibHelper.verificationStarted(isRetry);
        purchaseVerifierInterface.verify(successEvent, new PurchaseVerifierInterface.VerificationListener() {
            @Override
            public void onVerificationSuccess() {
                kontagentGamingLibHelper.verificationEnded(isRetry, PurchaseVerificationEvent.VerificationState.SUCCESS);
                addOwnedItemToEntitledItemList(ownedItem);
                receiptFiles.delete(ownedItem.getAmazonReceipt());
                PurchasingService.notifyFulfillment(ownedItem.getAmazonReceipt().getReceiptId(), FulfillmentResult.FULFILLED);
                appendConsumeInfoToSessionLogger(ownedItem.getAmazonReceipt(), "onVerificationSuccess");
                bus.post(PurchaseVerificationEvent.success(successEvent, isRetry));
            }

            @Override
            public void onVerificationFailed() {
                kontagentGamingLibHelper.verificationEnded(isRetry, PurchaseVerificationEvent.VerificationState.FAILED);
                PurchasingService.notifyFulfillment(ownedItem.getAmazonReceipt().getReceiptId(), FulfillmentResult.FULFILLED);
                appendConsumeInfoToSessionLogger(ownedItem.getAmazonReceipt(), "onVerificationFailed");
                bus.post(PurchaseVerificationEvent.failed(successEvent, isRetry));
            }

            @Override
            public void onAlreadyVerified() {
                kontagentGamingLibHelper.verificationEnded(isRetry, PurchaseVerificationEvent.VerificationState.ALREADY_VERIFIED);
                addOwnedItemToEntitledItemList(ownedItem);
                receiptFiles.delete(ownedItem.getAmazonReceipt());
                PurchasingService.notifyFulfillment(ownedItem.getAmazonReceipt().getReceiptId(), FulfillmentResult.FULFILLED);
                appendConsumeInfoToSessionLogger(ownedItem.getAmazonReceipt(), "onAlreadyVerified");
                bus.post(PurchaseVerificationEvent.alreadyVerified(successEvent, isRetry));
            }

            @Override
            public void onError(Throwable t) {
                kontagentGamingLibHelper.verificationEnded(isRetry, PurchaseVerificationEvent.VerificationState.ERROR);
                bus.post(PurchaseVerificationEvent.error(successEvent, t, isRetry));
            }
        });
    }

    /**
     * For example, "Purchase consumed. (consumePurchase) SKU : [gem] , ReceiptId : [r1]".
     */
    private void appendConsumeInfoToSessionLogger(Receipt receipt, String from) {
        sessionLogger.append(String.format("Purchase consumed. (%s) SKU : [%s] , ReceiptId : [%s]", from, receipt.getSku(), receipt.getReceiptId()));
    }

    /**
     * Duplicates are judged by OwnedItem's equals, so a receipt seen both at purchase and in
     * updates is listed once only if equals treats them as equal.
     */
    private void addOwnedItemToEntitledItemList(OwnedItem ownedItem) {
        if (!entitledItems.contains(ownedItem)) {
            entitledItems.add(ownedItem);
            debug("Owned item cached. " + ownedItem);
        }
    }

    /**
     * Success, failure and already-verified all consume the receipt; only an error skips
     * consumption, leaving the receipt unfulfilled and its file on disk.
     */
    private void handleConsumablePurchase(final Receipt receipt, final UserData userData, PurchaseBundle bundle) {
        debug("handleConsumablePurchase " + receipt.getReceiptId() + " retry : " + bundle.isRetryPurchase());
        final boolean isRetry = bundle.isRetryPurchase();

        final PurchaseSuccessEvent successEvent = createPurchaseSuccessEvent(receipt, userData, bundle);

        kontagentGamingLibHelper.verificationStarted(isRetry);
        purchaseVerifierInterface.verify(successEvent, new PurchaseVerifierInterface.VerificationListener() {
            @Override
            public void onVerificationSuccess() {
                kontagentGamingLibHelper.verificationEnded(isRetry, PurchaseVerificationEvent.VerificationState.SUCCESS);
                debug("Purchase verified successfully. isRetry " + isRetry);
                consumePurchase(receipt);
                bus.post(PurchaseVerificationEvent.success(successEvent, isRetry));
            }

            @Override
            public void onVerificationFailed() {
                kontagentGamingLibHelper.verificationEnded(isRetry, PurchaseVerificationEvent.VerificationState.FAILED);
                debug("Purchase verification failed.");
                consumePurchase(receipt);
                bus.post(PurchaseVerificationEvent.failed(successEvent, isRetry));
            }

            @Override
            public void onAlreadyVerified() {
                kontagentGamingLibHelper.verificationEnded(isRetry, PurchaseVerificationEvent.VerificationState.ALREADY_VERIFIED);
                debug("Purchase already verified.");
                consumePurchase(receipt);
                bus.post(PurchaseVerificationEvent.alreadyVerified(successEvent, isRetry));
            }

            @Override
            public void onError(Throwable t) {
                kontagentGamingLibHelper.verificationEnded(isRetry, PurchaseVerificationEvent.VerificationState.ERROR);
                warn("Purchase verification error.", t);
                bus.post(PurchaseVerificationEvent.error(successEvent, t, isRetry));
            }
        });
    }

    /**
     * The receipt ID is passed as the signature, and the price comes from the cache, so the SKU
     * must be cached first; otherwise getMarketPrice is called on null and handleReceipt's catch
     * logs the exception.
     */
    private PurchaseSuccessEvent createPurchaseSuccessEvent(Receipt receipt, UserData userData, PurchaseBundle bundle) {
        final String sku = receipt.getSku();
        final String signature = receipt.getReceiptId();
        final IabItem iabItem = getCachedItemDetails(sku);
        return new PurchaseSuccessEvent.PurchaseSuccessEventBuilder(sku, signature, bundle)
                .json(receipt.toJSON().toString())
                .paymentType(PaymentType.AMAZON_STORE)
                .price(iabItem.getMarketPrice())
                .marketUserId(userData.getUserId())
                .build();
    }


    /**
     * Fulfillment is reported before the local file is removed, and the session log records which
     * path consumed the receipt.
     */
    private void consumePurchase(final Receipt receipt) {
        // tells amazon that our game servers handled delivery of goods
        PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
        receiptFiles.delete(receipt);
        debug("Purchase consumed." + receipt.getReceiptId());
        appendConsumeInfoToSessionLogger(receipt, "consumePurchase");
    }

    private void debug(String msg) {
        logger.d("Amazon-IAP " + msg);
    }

    private void warn(String msg, Throwable e) {
        logger.w("Amazon-IAP " + msg, e);
    }

    /**
     * A price value of 0.99 in USD gives a market price of "USD 0.99", an actual amount of "0.99"
     * and a currency code of "USD".
     */
    private IabItem toIabItem(Product product) {
        String amazonPrice = product.getPrice().getValue().toString();
        String amazonCurrencyCode = product.getPrice().getCurrency().getCurrencyCode();
        IabItem item = new IabItem(
                product.getTitle(),
                product.getDescription(),
                formatPriceWithCurrency(amazonPrice, amazonCurrencyCode),
                product.getSku()
        );

        item.setPriceAmountActual(amazonPrice);
        item.setCurrencyCode(amazonCurrencyCode);
        return item;
    }

    /**
     * Puts the currency code first and a single space before the amount, the format every item
     * built here uses.
     */
    private String formatPriceWithCurrency(String price, String currencyCode) {
        return currencyCode + " " + price;
    }

    /**
     * Null until onUserDataResponse succeeds.
     */
    public String getAmazonUserId() {
        return amazonUserId;
    }

    public String getMarketPlace() {
        return marketPlace;
    }
}
