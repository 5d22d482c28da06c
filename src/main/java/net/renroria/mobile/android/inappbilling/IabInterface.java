package net.renroria.mobile.android.inappbilling;

import java.util.List;

import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.IabManager;
import net.renroria.mobile.android.newbilling.OwnedItem;
import net.renroria.mobile.android.newbilling.SkuItem;

/**
 * InAppBilling interface to be used by game
 */
public interface IabInterface {


  /**
   * Method to launch the purchase
   *
   * @param productId   The identifier of the product
   * @param bundle Purchase bundle that contains tracking data
   */
  void purchase(String productId, PurchaseBundle bundle);

  /**
   * Return cached items which are obtained on initialization step
   *
   * @param sku product sku
   * @return product itself
   */
  IabItem getCachedItemDetails(String sku);

  /*
  * Initialize Payment Service
  */
  void initializePurchaseService(List<SkuItem> skuList, IabManager.QueryInventoryListener queryInventoryListener);

  /**
   * Implementations may ignore the URL and parser. The desktop one answers only from its item
   * list.
   */
  void initializePurchaseService(final String getSkuUrl, final IabManager.PaymentItemParser paymentItemParser, final IabManager.QueryInventoryListener queryInventoryListener);

  /**
   * Results arrive through inAppBillingListener, possibly after an asynchronous fetch, and not as
   * a return value.
   */
  void initializePurchaseService(final String userId, final String apiKey, InAppBillingListener inAppBillingListener);

  /**
   * Results are delivered only through the listener.
   */
  void queryInventory(List<SkuItem> pskuList, IabManager.QueryInventoryListener listener);

  /**
   * May return null, as the desktop implementation does.
   */
  List<OwnedItem> getNonConsumableItems();

  void restore(OwnedItem ownedItem);
}
