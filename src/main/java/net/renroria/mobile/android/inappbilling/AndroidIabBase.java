/*
 * Gives a billing class a no-op Android lifecycle and a billing API in which every operation
 * throws UnsupportedOperationException, so a subclass overrides only what it supports. The
 * constructor keeps the event bus and logger, and onCreate keeps the activity. These three
 * protected fields are the only state, and the activity stays null until onCreate runs.
 */
package net.renroria.mobile.android.inappbilling;

import android.app.Activity;
import android.content.Intent;

import com.squareup.otto.Bus;

import java.util.List;

import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.IabManager;
import net.renroria.mobile.android.newbilling.OwnedItem;
import net.renroria.mobile.android.newbilling.SkuItem;

public class AndroidIabBase implements ActivityLifeCycleInterface, IabInterface {

    protected Logger logger;
    /**
     * Set only by onCreate, so code that reads it before that call sees null.
     */
    protected Activity activity;
    protected Bus bus;

    /**
     * Constructor for Android payment service
     *
     * @param bus    Event bus
     * @param logger Common logger interface
     */
    public AndroidIabBase(Bus bus, Logger logger) {
        this.bus = bus;
        this.logger = logger;
    }

    /**
     * Each call replaces any activity stored by an earlier call.
     */
    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    /**
     * Always returns false, so this class claims no request code; a subclass that handles results
     * must override it.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void purchase(String productId, PurchaseBundle purchaseBundle) {
        // Every billing operation from here down fails fast with the same message, so calling one
        // that a subclass did not override raises an exception instead of doing nothing.
        throw new UnsupportedOperationException("Unimplemented function");
    }

    @Override
    public IabItem getCachedItemDetails(String sku) {
        throw new UnsupportedOperationException("Unimplemented function");
    }

    @Override
    public void initializePurchaseService(List<SkuItem> skuItems, IabManager.QueryInventoryListener listener) {
        throw new UnsupportedOperationException("Unimplemented function");
    }

    @Override
    public void initializePurchaseService(String url, IabManager.PaymentItemParser parser, IabManager.QueryInventoryListener listener) {
        throw new UnsupportedOperationException("Unimplemented function");
    }

    @Override
    public void initializePurchaseService(String userId, String apiKey, InAppBillingListener inAppBillingListener) {
        throw new UnsupportedOperationException("Unimplemented function");
    }

    @Override
    public void queryInventory(List<SkuItem> skuItems, IabManager.QueryInventoryListener listener) {
        throw new UnsupportedOperationException("Unimplemented function");
    }

    @Override
    public List<OwnedItem> getNonConsumableItems() {
        throw new UnsupportedOperationException("Unimplemented function");
    }

    @Override
    public void restore(OwnedItem item) {
        throw new UnsupportedOperationException("Unimplemented function");
    }
}
