// Stand-in for Amazon In-App Purchasing's product (com.amazon.device.iap.model.Product).
package com.amazon.device.iap.model;

/**
 * Unlike Amazon's product, this stub keeps no product type or small icon URL.
 */
public final class Product {

    private final String sku;
    private final String title;
    private final String description;
    private final Price price;

    public Product(String sku, String title, String description, Price price) {
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Price getPrice() {
        return price;
    }
}
