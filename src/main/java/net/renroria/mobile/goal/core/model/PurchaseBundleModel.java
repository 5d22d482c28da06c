/*
 * Carries purchase data for a PurchaseBundle: the SKU type, the player's account ids and the
 * receipt. The static methods convert in both directions through the bundle's string map, keyed by
 * the BUNDLE_PARAM constants; createPurchaseBundle writes the map and createPurchaseBundleModel
 * reads it back.
 */
package net.renroria.mobile.goal.core.model;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.goal.core.Constants;

public class PurchaseBundleModel {
    /**
     * Both conversion methods use these keys, so changing a key here changes what one side writes
     * and the other reads.
     */
    public static final String BUNDLE_PARAM_SKU = "sku";
    public static final String BUNDLE_PARAM_PEAK_ID = "peakId";
    public static final String BUNDLE_PARAM_FACEBOOK_ID = "facebookId";
    public static final String BUNDLE_PARAM_GOOGLE_PLUS_ID = "googlePlusId";
    public static final String BUNDLE_PARAM_GAME_CENTER_ID = "gameCenterId";
    public static final String BUNDLE_PARAM_RECEIPT = "receipt";
    public static final String BUNDLE_PARAM_ORDER_ID = "orderId";

    private Constants.SKU_TYPE type;
    private String peakId;
    private String facebookId;
    private String googlePlusId;
    private String gameCenterId;

    /**
     * Not a constructor argument; set it with setReceipt, as createPurchaseBundleModel does.
     */
    private String receipt;


    public PurchaseBundleModel(Constants.SKU_TYPE type, String peakId, String facebookId, String googlePlusId, String gameCenterId) {
        this.type = type;
        this.peakId = peakId;
        this.facebookId = facebookId;
        this.googlePlusId = googlePlusId;
        this.gameCenterId = gameCenterId;
    }

    public Constants.SKU_TYPE getType() {
        return type;
    }

    public void setType(Constants.SKU_TYPE type) {
        this.type = type;
    }

    public String getPeakId() {
        return peakId;
    }

    public void setPeakId(String peakId) {
        this.peakId = peakId;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getGooglePlusId() {
        return googlePlusId;
    }

    public void setGooglePlusId(String googlePlusId) {
        this.googlePlusId = googlePlusId;
    }

    public String getGameCenterId() {
        return gameCenterId;
    }

    public void setGameCenterId(String gameCenterId) {
        this.gameCenterId = gameCenterId;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }


    /**
     * Stores the SKU string from skuType.getSku(), so skuType must not be null; every other
     * argument goes into the map as given, and HashMap keeps null values, so an absent id becomes
     * a key with a null value.
     */
    public static PurchaseBundle createPurchaseBundle(Constants.SKU_TYPE skuType, String peakId, String facebookId, String googleId, String gameCenterId, String receipt) {

        PurchaseBundle purchaseBundle = new PurchaseBundle();
        Map<String, String> bundleData = new HashMap<String, String>();
        bundleData.put(BUNDLE_PARAM_SKU, skuType.getSku());
        bundleData.put(BUNDLE_PARAM_PEAK_ID, peakId);
        bundleData.put(BUNDLE_PARAM_FACEBOOK_ID, facebookId);
        bundleData.put(BUNDLE_PARAM_GOOGLE_PLUS_ID, googleId);
        bundleData.put(BUNDLE_PARAM_GAME_CENTER_ID, gameCenterId);
        bundleData.put(BUNDLE_PARAM_RECEIPT, receipt);
        purchaseBundle.setBundleData(bundleData);

        return purchaseBundle;
    }

    /**
     * Reads the fields directly, including the receipt, which is null unless setReceipt was
     * called.
     */
    public static PurchaseBundle createPurchaseBundle(PurchaseBundleModel model) {
        return createPurchaseBundle(model.type, model.peakId, model.facebookId, model.googlePlusId, model.gameCenterId, model.receipt);
    }

    /**
     * Looks up each key with Map.get, so a missing key gives null for that field; the SKU string
     * is turned back into a type by Constants.SKU_TYPE.get.
     */
    public static PurchaseBundleModel createPurchaseBundleModel(PurchaseBundle bundle) {
        Map<String, String> bundleData = bundle.getBundleData();

        Constants.SKU_TYPE type = Constants.SKU_TYPE.get(bundleData.get(BUNDLE_PARAM_SKU));
        String peakId = bundleData.get(BUNDLE_PARAM_PEAK_ID);
        String facebookId = bundleData.get(BUNDLE_PARAM_FACEBOOK_ID);
        String googleId = bundleData.get(BUNDLE_PARAM_GOOGLE_PLUS_ID);
        String gameCenterId = bundleData.get(BUNDLE_PARAM_GAME_CENTER_ID);
        String receipt = bundleData.get(BUNDLE_PARAM_RECEIPT);

        PurchaseBundleModel purchaseBundleModel = new PurchaseBundleModel(type, peakId, facebookId, googleId, gameCenterId);
        purchaseBundleModel.setReceipt(receipt);

        return purchaseBundleModel;
    }

    /**
     * Includes the receipt, so the output carries whatever receipt text the model holds.
     */
    @Override
    public String toString() {
        return "PurchaseBundleModel [type=" + type + ", peakId=" + peakId
                + ", facebookId=" + facebookId + ", googlePlusId="
                + googlePlusId + ", gameCenterId=" + gameCenterId
                + ", receipt=" + receipt + "]";
    }
}
