/*
 * Ties an SKU to a coin amount and a consumable flag; each constructor sets only some of these,
 * leaving coin at 0 and consumable true otherwise. Equality and hashing rest on the SKU alone, so
 * items that share an SKU but differ in coin or consumable collapse into one entry in a set.
 */
package net.renroria.mobile.android.newbilling;

public class SkuItem {
    private String sku;
    private long coin;
    private boolean consumable = true;

    public SkuItem(String sku) {
        this.sku = sku;
    }

    public SkuItem(String sku, long coin) {
        this.sku = sku;
        this.coin = coin;
    }

    /**
     * Only constructor that can set consumable to false; the other two keep the default true.
     */
    public SkuItem(String sku, boolean consumable) {
        this.sku = sku;
        this.consumable = consumable;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SkuItem skuItem = (SkuItem)o;

        if (sku != null ? !sku.equals(skuItem.sku) : skuItem.sku != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return sku != null ? sku.hashCode() : 0;
    }

    public boolean isConsumable() {
        return consumable;
    }

    public void setConsumable(boolean consumable) {
        this.consumable = consumable;
    }

    @Override
    public String toString() {
        return "SkuItem [sku=" + sku + ", coin=" + coin + ", consumable=" + consumable + "]";
    }
}
