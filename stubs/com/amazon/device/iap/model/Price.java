// Stand-in for Amazon In-App Purchasing's price (com.amazon.device.iap.model.Price).
package com.amazon.device.iap.model;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Holds a product's amount and currency, set once.
 */
public final class Price {

    private final BigDecimal value;
    private final Currency currency;

    public Price(BigDecimal value, Currency currency) {
        this.value = value;
        this.currency = currency;
    }

    public BigDecimal getValue() {
        return value;
    }

    public Currency getCurrency() {
        return currency;
    }
}
