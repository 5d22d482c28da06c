/*
 * Holds the details of one successful in-app purchase and converts it to and from a JSON string.
 * Instances come from the nested builder, which takes sku, signature and purchase bundle up front
 * and the other values through chained setters; fromJson reads each key and then uses that same
 * builder. toJson and fromJson share the key names in AttributeNames, so a string written by one
 * can be read by the other. The raw purchase JSON in the json field is parsed again on each call
 * to the two purchase-time getters, which fall back to the current clock when it has no usable
 * time.
 */
package net.renroria.mobile.android.inappbilling.events;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.renroria.mobile.android.inappbilling.PaymentType;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseSuccessEvent {

    /**
     * Single source of the JSON key names for toJson and fromJson; renaming a value changes the
     * stored format, and fromJson would then leave that field null for strings written under the
     * old name.
     */
    private enum AttributeNames {
        SKU("sku"),
        PRICE("price"),
        TYPE("type"),
        JSON("json"),
        SIGNATURE("signature"),
        MARKET_USER_ID("marketUserId"),
        PURCHASE_BUNDLE("purchaseBundle");

        private final String name;

        AttributeNames(String _name) {
            name = _name;
        }

        public String getValue() {
            return name;
        }
    }

    private String sku;
    private String price;
    private PaymentType type = PaymentType.PLAY_STORE;
    private String json;
    private String signature;
    private String marketUserId;
    private PurchaseBundle purchaseBundle;

    /**
     * Copies all seven values from the builder; the payment type comes from the builder too, so
     * its PLAY_STORE default applies whenever paymentType() was not called.
     */
    private PurchaseSuccessEvent(PurchaseSuccessEventBuilder builder) {
        this.sku = builder.sku;
        this.price = builder.price;
        this.type = builder.paymentType;
        this.json = builder.json;
        this.signature = builder.signature;
        this.marketUserId = builder.marketUserId;
        this.purchaseBundle = builder.purchaseBundle;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public PaymentType getType() {
        return type;
    }

    public void setType(PaymentType type) {
        this.type = type;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getMarketUserId() {
        return this.marketUserId;
    }

    public PurchaseBundle getPurchaseBundle() {
        return purchaseBundle;
    }

    public void setPurchaseBundle(PurchaseBundle purchaseBundle) {
        this.purchaseBundle = purchaseBundle;
    }

    public boolean containsKeyInBundle(String key) {
        return purchaseBundle.getBundleData().containsKey(key);
    }

    /**
     * Looks the key up in the PurchaseBundle's data map and casts the result to String, so a value
     * of another type under that key throws ClassCastException.
     */
    public String getValueInBundleData(String key) {
        return (String) purchaseBundle.getBundleData().get(key);
    }

    /**
     * Prefers purchaseTime over purchaseDate and reads either one as a long. A missing key, a json
     * string that fails to parse or a value that is not numeric all end in the current time in
     * milliseconds, so this method always returns a number.
     */
    public long getPurchaseTime() {
        long result;
        try {
            final JSONObject jsonObjectOfJson = new JSONObject(json);
            if (jsonObjectOfJson.has("purchaseTime")) {
                result = jsonObjectOfJson.getLong("purchaseTime");
            } else if (jsonObjectOfJson.has("purchaseDate")) {
                result = jsonObjectOfJson.getLong("purchaseDate");
            } else {
                result = System.currentTimeMillis();
            }
        } catch (Exception e) {
            result = System.currentTimeMillis();
        }
        return result;
    }

    /**
     * Checks the keys in the opposite order to getPurchaseTime: a purchaseDate value is returned
     * as its raw string, unformatted, and only purchaseTime goes through the date pattern.
     */
    public String getFormattedPurchaseTime() {
        String result;
        try {
            final JSONObject jsonObjectOfJson = new JSONObject(json);
            if (jsonObjectOfJson.has("purchaseDate")) {
                result = jsonObjectOfJson.getString("purchaseDate");
            } else if (jsonObjectOfJson.has("purchaseTime")) {
                long date = jsonObjectOfJson.getLong("purchaseTime");
                // The pattern uses the device's default locale and time zone; for example,
                // purchaseTime 0 prints as 01/01/1970 00:00 when the zone is UTC.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                result = simpleDateFormat.format(new Date(date));
            } else {
                // Both fallbacks return the current time as a plain string of millisecond digits,
                // not in the dd/MM/yyyy form, so callers get different formats depending on what
                // the JSON held.
                result = String.valueOf(System.currentTimeMillis());
            }
        } catch (Exception e) {
            result = String.valueOf(System.currentTimeMillis());
        }
        return result;
    }

    /**
     * Writes all seven fields under the AttributeNames keys; org.json drops a key whose value is
     * null, and fromJson then leaves that field null because it reads only the keys that are
     * present.
     */
    public String toJson() throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put(AttributeNames.SKU.getValue(), sku);
        jsonObject.put(AttributeNames.PRICE.getValue(), price);
        // The type is written through getValue and read back in fromJson with getInt and
        // PaymentType.getType, so those two must map to each other for a round trip.
        jsonObject.put(AttributeNames.TYPE.getValue(), type.getValue());
        jsonObject.put(AttributeNames.JSON.getValue(), json);
        jsonObject.put(AttributeNames.SIGNATURE.getValue(), signature);
        jsonObject.put(AttributeNames.MARKET_USER_ID.getValue(), marketUserId);
        // The bundle is nested as the string returned by its own toJson, which fromJson reads back
        // with getString and hands to PurchaseBundle.fromJson.
        jsonObject.put(AttributeNames.PURCHASE_BUNDLE.getValue(), purchaseBundle.toJson());
        return jsonObject.toString();
    }

    /**
     * Each key is read only when present, so absent keys leave the matching value null; a present
     * key holding the wrong kind of value, such as a non-numeric type, throws JSONException.
     */
    public static PurchaseSuccessEvent fromJson(String jsonString) throws JSONException {
        final JSONObject jsonObject = new JSONObject(jsonString);
        String sku = null;
        String price = null;
        PaymentType type = null;
        String json = null;
        String signature = null;
        String marketUserId = null;
        PurchaseBundle purchaseBundle = null;
        if (jsonObject.has(AttributeNames.SKU.getValue())) {
            sku = jsonObject.getString(AttributeNames.SKU.getValue());
        }
        if (jsonObject.has(AttributeNames.PRICE.getValue())) {
            price = jsonObject.getString(AttributeNames.PRICE.getValue());
        }
        if (jsonObject.has(AttributeNames.TYPE.getValue())) {
            type = PaymentType.getType(jsonObject.getInt(AttributeNames.TYPE.getValue()));
        }
        if (jsonObject.has(AttributeNames.JSON.getValue())) {
            json = jsonObject.getString(AttributeNames.JSON.getValue());
        }
        if (jsonObject.has(AttributeNames.SIGNATURE.getValue())) {
            signature = jsonObject.getString(AttributeNames.SIGNATURE.getValue());
        }
        if (jsonObject.has(AttributeNames.MARKET_USER_ID.getValue())) {
            marketUserId = jsonObject.getString(AttributeNames.MARKET_USER_ID.getValue());
        }
        if (jsonObject.has(AttributeNames.PURCHASE_BUNDLE.getValue())) {
            purchaseBundle = PurchaseBundle.fromJson(jsonObject.getString(AttributeNames.PURCHASE_BUNDLE.getValue()));
        }
        return new PurchaseSuccessEvent.PurchaseSuccessEventBuilder(sku, signature, purchaseBundle)
                .price(price)
                .paymentType(type)
                .json(json)
                .marketUserId(marketUserId)
                .build();
    }

    @Override
    public String toString() {
        return "PurchaseSuccessEvent{" +
                "sku='" + sku + '\'' +
                ", price='" + price + '\'' +
                ", type=" + type +
                ", json='" + json + '\'' +
                ", signature='" + signature + '\'' +
                ", marketUserId='" + marketUserId + '\'' +
                ", purchaseBundle=" + purchaseBundle +
                '}';
    }

    /**
     * Collects the values for one event: sku, signature and purchase bundle are fixed at
     * construction, while price, payment type, json and market user id are optional, and each of
     * their setters returns the builder so calls can be chained.
     */
    public static class PurchaseSuccessEventBuilder {
        private final String sku;
        private final String signature;
        private final PurchaseBundle purchaseBundle;
        private String price;
        private PaymentType paymentType = PaymentType.PLAY_STORE;
        private String json;
        private String targetUid;
        private String marketUserId;

        public PurchaseSuccessEventBuilder(String sku, String signature, PurchaseBundle purchaseBundle) {
            this.sku = sku;
            this.signature = signature;
            this.purchaseBundle = purchaseBundle;
        }

        public PurchaseSuccessEventBuilder price(String price) {
            this.price = price;
            return this;
        }

        public PurchaseSuccessEventBuilder json(String json) {
            this.json = json;
            return this;
        }

        public PurchaseSuccessEventBuilder paymentType(PaymentType paymentType) {
            this.paymentType = paymentType;
            return this;
        }

        public PurchaseSuccessEventBuilder marketUserId(String marketUserId) {
            this.marketUserId = marketUserId;
            return this;
        }

        /**
         * Each call creates a new event from the builder's current values, so one builder can
         * produce several events.
         */
        public PurchaseSuccessEvent build() {
            return new PurchaseSuccessEvent(this);
        }
    }
}
