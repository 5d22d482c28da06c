/*
 * Holds one in-app purchase product: display texts, SKU, store price strings, and promotion data
 * of two kinds, a price discount and a chip amount. Setting either the old or the new price
 * recomputes the discount percentage through Utils.getPercentageValue, while mergeProduct and
 * setDiscountPercentage write it directly, so whichever ran last wins. mergeProduct copies chip
 * and promotion values from an IabProduct without touching prices or texts. toJsonObject writes a
 * subset of fields under the keys held in PojoNames, and EMPTY_ITEM is the marker that isEmpty
 * checks against.
 */
package net.renroria.mobile.android.newbilling;

import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.inappbilling.crm.IabProduct;

import org.json.JSONException;
import org.json.JSONObject;

public class IabItem {
    /**
     * Shared marker instance. equals is not overridden, so Object identity applies and isEmpty is
     * true only for this exact object, not for any other item built with the no-arg constructor.
     */
    public static final IabItem EMPTY_ITEM = new IabItem();

    private String title;
    private String description;
    private String marketPrice;
    private String sku;
    private boolean discount;
    private double oldPrice;
    private double newPrice;
    private boolean chipCampaign;
    private long discountChip;
    private long chip;
    private int discountPercentage;
    private String currencyCode;
    private String priceAmountMicros;
    private String priceAmountActual;
    /**
     * Defaults to true; toString reports it but toJsonObject leaves it out.
     */
    private boolean consumable = true;
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public IabItem() {

    }

    public IabItem(String title, String description, String price, String sku) {
        setTitle(title);
        setDescription(description);
        setMarketPrice(price);
        setSku(sku);
    }

    /**
     * After the four-argument constructor, newPrice and then oldPrice are set; each setter
     * recomputes the percentage, so the value kept is the one computed with both prices in place.
     */
    public IabItem(String title, String description, String price, String sku, double newPrice, double oldPrice) {
        this(title, description, price, sku);
        setNewPrice(newPrice);
        setOldPrice(oldPrice);
    }

    public IabItem(String title, String description, String price, String sku, double newPrice, double oldPrice, long chip, long discountChip) {
        this(title, description, price, sku, newPrice, oldPrice);
        setChip(chip);
        setDiscountChip(discountChip);
    }

    /**
     * Repeats the eight-argument constructor's steps instead of chaining to it, then sets the name
     * as well.
     */
    public IabItem(String title, String description, String price, String sku, double newPrice, double oldPrice, long chip, long discountChip, String name) {
        this(title, description, price, sku, newPrice, oldPrice);
        setChip(chip);
        setDiscountChip(discountChip);
        setName(name);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Deprecated alias that reads and writes the same marketPrice field as getMarketPrice and
     * setMarketPrice.
     */
    @Deprecated
    public String getPrice() {
        return marketPrice;
    }

    @Deprecated
    public void setPrice(String price) {
        this.marketPrice = price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String price) {
        this.marketPrice = price;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public boolean hasDiscount() {
        return discount;
    }

    public void setDiscount(boolean discount) {
        this.discount = discount;
    }

    public void setChipCampaign(boolean chipCampaign) {
        this.chipCampaign = chipCampaign;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    /**
     * Any price change discards a percentage written earlier by setDiscountPercentage or
     * mergeProduct and replaces it with the recomputed one.
     */
    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
        updateDiscountPercentage();
    }

    public double getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(double newPrice) {
        this.newPrice = newPrice;
        updateDiscountPercentage();
    }

    public boolean hasChipCampaign() {
        return chipCampaign;
    }

    public long getChip() {
        return chip;
    }

    public void setChip(long chip) {
        this.chip = chip;
    }

    public long getDiscountChip() {
        return discountChip;
    }

    public void setDiscountChip(long discountChip) {
        this.discountChip = discountChip;
    }

    public int getDiscountPercentage() {
        return discountPercentage;
    }

    private void updateDiscountPercentage() {
        this.discountPercentage = Utils.getPercentageValue(newPrice, oldPrice);
    }

    /**
     * Writes eleven fields: title, description, marketPrice, sku, both flags, both prices, both
     * chip amounts and the percentage; name, currencyCode, priceAmountMicros, priceAmountActual
     * and consumable are not included. If any put throws JSONException, the method returns null
     * rather than a partial object, so callers must check for null.
     */
    public JSONObject toJsonObject(){
        JSONObject obj = new JSONObject();
        try {
            obj.put(PojoNames.TITLE.getValue(), title);
            obj.put(PojoNames.DESCRIPTION.getValue(), description);
            obj.put(PojoNames.MARKET_PRICE.getValue(), marketPrice);
            obj.put(PojoNames.SKU.getValue(), sku);
            obj.put(PojoNames.DISCOUNT.getValue(), discount);
            obj.put(PojoNames.OLD_PRICE.getValue(), oldPrice);
            obj.put(PojoNames.NEW_PRICE.getValue(), newPrice);
            obj.put(PojoNames.CHIP_CAMPAIGN.getValue(), chipCampaign);
            obj.put(PojoNames.DISCOUNT_CHIP.getValue(), discountChip);
            obj.put(PojoNames.CHIP.getValue(), chip);
            obj.put(PojoNames.DISCOUNT_PERCENTAGE.getValue(), discountPercentage);
        } catch (JSONException e) {
            obj = null;
        }
        return obj;
    }

    /**
     * Enum constants paired with the JSON key strings that toJsonObject writes.
     */
    enum PojoNames {
        TITLE("title"),
        DESCRIPTION("description"),
        MARKET_PRICE("marketPrice"),
        SKU("sku"),
        DISCOUNT("discount"),
        OLD_PRICE("oldPrice"),
        NEW_PRICE("newPrice"),
        CHIP_CAMPAIGN("chipCampaign"),
        DISCOUNT_CHIP("discountChip"),
        CHIP("chip"),
        DISCOUNT_PERCENTAGE("discountPercentage");

        private final String name;

        PojoNames(String name) {
            this.name = name;
        }

        public String getValue() {
            return name;
        }

        /**
         * Scans all constants in order, comparing the stored key string, and returns the first
         * match or null. Because it is an instance method, it has to be called on some constant.
         */
        public PojoNames getKey(String name) {
            for (PojoNames action : values()) {
                if (action.name.equals(name)) {
                    return action;
                }
            }
            return null;
        }
    }

    @Override
    public String toString() {
        // Includes currencyCode, priceAmountMicros and consumable but not name or
        // priceAmountActual.
        return "IabItem [title=" + title + ", description=" + description + ", marketPrice=" + marketPrice + ", sku="
                + sku + ", discount=" + discount + ", oldPrice=" + oldPrice + ", newPrice=" + newPrice
                + ", chipCampaign=" + chipCampaign + ", discountChip=" + discountChip +", chip=" + chip
                + ", discountPercentage=" + discountPercentage + ", currencyCode=" + currencyCode + ", priceAmountMicros="
                + priceAmountMicros + ", consumable=" + consumable + "]";
    }

    public boolean isConsumable() {
        return consumable;
    }

    public void setConsumable(boolean consumable) {
        this.consumable = consumable;
    }

    /**
     * Returns false for a fresh no-arg item even though its fields match EMPTY_ITEM's.
     */
    public boolean isEmpty() {
        return this.equals(EMPTY_ITEM);
    }

    public void setDiscountPercentage(int discountPercentage) {
        this.discountPercentage = discountPercentage;
    }


    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setPriceAmountMicros(String priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceAmountActual() {
        return priceAmountActual;
    }

    public void setPriceAmountActual(String priceAmountActual) {
        this.priceAmountActual = priceAmountActual;
    }

    public void mergeProduct(IabProduct iabProduct) {
        // A chip campaign needs a positive promotion old value that the current value exceeds: old
        // 100 and value 120 give true, old 0 gives false whatever the value, and old 100 with
        // value 100 gives false.
        boolean chipCampaign = iabProduct.getPromotionOldValue() > 0 && iabProduct.getValue() > iabProduct.getPromotionOldValue();
        setChip(iabProduct.getValue());
        setChipCampaign(chipCampaign);
        setDiscountChip(iabProduct.getPromotionOldValue());
        // The discount flag follows the percentage: 15 sets it true and stores 15, 0 sets it false
        // and stores 0, overriding any percentage derived from the prices.
        setDiscount(iabProduct.getPromotionPricePercentage() > 0);
        setDiscountPercentage(iabProduct.getPromotionPricePercentage());
    }
}
