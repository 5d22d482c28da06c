/*
 * Simulates billing without a store. Products come either from a CRM product fetch with made-up
 * doubling prices or from initializeItems, and are held in itemList. The list and url forms of
 * initializePurchaseService ignore their inputs and only report that cached list, so one of the
 * other two must run first or they report failure. purchase skips any payment and posts a
 * verification event on the bus whose outcome is chosen by setShouldFail, and getCachedItemDetails
 * searches the same cached list.
 */
package net.renroria.mobile.android.inappbilling;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.inappbilling.crm.CrmPaymentApi;
import net.renroria.mobile.android.inappbilling.crm.CrmPaymentApiImpl;
import net.renroria.mobile.android.inappbilling.crm.CrmPaymentApiListener;
import net.renroria.mobile.android.inappbilling.crm.IabProduct;
import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.IabManager;
import net.renroria.mobile.android.newbilling.OwnedItem;
import net.renroria.mobile.android.newbilling.SkuItem;
import net.renroria.mobile.android.util.http.GdxHttpInterface;

/**
 * Implementation of IabInterface for desktop.
 * Simulates successful and unsuccessful in app purchases on desktop.
 */

public class DesktopIab implements IabInterface {

    private Bus bus;
    private Logger logger;
    private ApplicationBuildInterface buildInterface;

    /**
     * Read by purchase; false by default, so purchases verify successfully until
     * setShouldFail(true) is called.
     */
    private boolean shouldFail = false;

    /**
     * Null until the CRM fetch succeeds or initializeItems is called; a later call replaces the
     * whole list.
     */
    private List<IabItem> itemList;

    public DesktopIab(Bus bus, Logger logger, ApplicationBuildInterface buildInterface) {
        this.bus = bus;
        this.logger = logger;
        this.buildInterface = buildInterface;
    }

    @Override
    public void initializePurchaseService(List<SkuItem> skuList, IabManager.QueryInventoryListener queryInventoryListener) {
        // The sku list is ignored; the result depends only on the cached itemList.
        initializePurchaseService(queryInventoryListener);
    }

    @Override
    public void initializePurchaseService(String fetchSkuUrl, IabManager.PaymentItemParser paymentItemParser, IabManager.QueryInventoryListener queryInventoryListener) {
        initializePurchaseService(queryInventoryListener);
    }

    @Override
    public void initializePurchaseService(String userId, String apiKey, final InAppBillingListener inAppBillingListener) {
        // A new CRM client with its own HTTP interface is built on every call, and the listener is
        // answered only from its callbacks.
        CrmPaymentApi iab = new CrmPaymentApiImpl(logger, new GdxHttpInterface());
        iab.fetchProducts(userId, apiKey, new CrmPaymentApiListener() {
            @Override
            public void onFailure(Throwable throwable) {
                // Only the throwable's message is passed on, so the listener gets no stack trace
                // and gets null if the throwable carried no message.
                inAppBillingListener.onFailure(throwable.getMessage());
            }

            @Override
            public void onSuccess(List<IabProduct> list) {
                // Sized to the fetched list; an empty fetch yields an empty cached list, which
                // still counts as initialized.
                List<IabItem> iabItemList = new ArrayList<IabItem>(list.size());
                // dummy prices, doubled for every product
                double value = 2.0;
                for (IabProduct p : list) {
                    // The price string is TRY2.0 for the first product, then TRY4.0, then TRY8.0
                    // and so on. The product name fills the position that queryInventory uses for
                    // the sku, and mergeProduct then merges the product into the item.
                    IabItem iabItem = new IabItem("", "", "TRY" + String.valueOf(value), p.getName());
                    iabItem.mergeProduct(p);
                    iabItemList.add(iabItem);
                    value *= 2;
                }
                // Cached before the listener is notified, so getCachedItemDetails already finds
                // the items inside onSuccess.
                DesktopIab.this.itemList = iabItemList;
                inAppBillingListener.onSuccess(iabItemList);
            }
        });
    }

    @Override
    public void queryInventory(List<SkuItem> pskuList, IabManager.QueryInventoryListener listener) {
        // Builds one placeholder item per requested sku with a fixed title, description and price
        // string of 1, without consulting the cache; it always reports success.
        ArrayList<IabItem> iabItemList = new ArrayList<IabItem>();
        for (SkuItem item : pskuList) {
            iabItemList.add(new IabItem("title", "description", "1", item.getSku()));
        }
        listener.onSuccess(iabItemList);

    }

    @Override
    public List<OwnedItem> getNonConsumableItems() {
        // No owned items are tracked, so this returns null rather than a list, and callers have to
        // handle null.
        return null;
    }

    public void initializeItems(List<IabItem> items) {
        this.itemList = items;
    }

    /**
     * Posts a successful or failed verification event depending on shouldFail
     */
    @Override
    public void purchase(String sku, final PurchaseBundle purchaseBundle) {
        String extraData = "";
        // A null bundle is replaced with a fresh one so the event builder always receives an
        // object.
        PurchaseBundle bundle = (purchaseBundle == null) ? new PurchaseBundle() : purchaseBundle;

        // The event is tagged as a Play Store payment even though no store is involved.
        final PurchaseSuccessEvent successEvent = new PurchaseSuccessEvent.PurchaseSuccessEventBuilder(sku, extraData, bundle)
                .paymentType(PaymentType.PLAY_STORE)
                .build();

        // Both outcomes are posted to the bus directly from purchase, so subscribers receive the
        // verification result without any network step.
        if (shouldFail) {
            bus.post(PurchaseVerificationEvent.failed(successEvent, false));
        } else {
            bus.post(PurchaseVerificationEvent.success(successEvent, false));
        }
    }

    @Override
    public IabItem getCachedItemDetails(String sku) {
        // Linear scan that returns the first item whose sku equals the argument. It returns null
        // when nothing has been cached or no item matches.
        if (itemList != null) {
            for (IabItem item : itemList) {
                if (item.getSku().equals(sku)) {
                    return item;
                }
            }
        }
        return null;
    }

    private void initializePurchaseService(IabManager.QueryInventoryListener queryInventoryListener) {
        // Failure here means that neither initializeItems nor a successful CRM-based
        // initialization has run yet.
        if (itemList == null) {
            queryInventoryListener.onFailure("Desktop impl : Item list is null.");
        } else {
            queryInventoryListener.onSuccess(itemList);
        }
    }

    /**
     * Restoring does nothing on desktop.
     */
    @Override
    public void restore(OwnedItem ownedItem) {

    }

    /**
     * Affects only purchases made after the call.
     */
    public void setShouldFail(boolean fail) {
        shouldFail = fail;
    }

}
