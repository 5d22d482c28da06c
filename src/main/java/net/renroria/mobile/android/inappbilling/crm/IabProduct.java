/*
 * Holds one product read from a bundle object of the payment JSON, flattening the bundle, its
 * package and the package's first item into one set of fields that build sets and the getters
 * expose.
 */
package net.renroria.mobile.android.inappbilling.crm;

import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IabProduct {
    private int id;
    private int position;
    private int countDownTimer;
    private int countDownPackages;
    private boolean bestDeal;
    private boolean mostPopular;

    private String name;
    private String type;
    private long value;
    private int promotionOldValue;
    private int promotionPricePercentage;
    private String hash;

    /**
     * Counters and flags are read through JsonUtil with defaults of 0 or false, while "package",
     * "name", "items", "type" and "hash" use org.json getters, which throw JSONException when the
     * key is missing, so build stops for such a bundle.
     */
    public static final IabProduct build(JSONObject jsonObject) throws JSONException {
        IabProduct item = new IabProduct();
        item.id = JsonUtil.getInt(jsonObject, "id", 0);
        item.position = JsonUtil.getInt(jsonObject, "ordinal_position", 0);
        item.countDownTimer = JsonUtil.getInt(jsonObject, "countdown_timer", 0);
        item.countDownPackages = JsonUtil.getInt(jsonObject, "countdown_packages", 0);
        item.bestDeal = JsonUtil.getBoolean(jsonObject, "best_deal", false);
        item.mostPopular = JsonUtil.getBoolean(jsonObject, "most_popular", false);


        JSONObject pack = jsonObject.getJSONObject("package");
        item.name = pack.getString("name");
        JSONArray packageItems = pack.getJSONArray("items");
        // Only the first package item is used; any others are ignored, and an empty "items" array
        // throws.
        JSONObject ppItem = packageItems.getJSONObject(0);
        item.type = ppItem.getString("type");
        // Read as a long, unlike the other counters, and passed on as the SkuItem value by
        // CrmPaymentModel.getAsSkuItems.
        item.value = JsonUtil.getLong(ppItem, "value", 0L);
        item.promotionOldValue = JsonUtil.getInt(ppItem, "promo_old_value", 0);

        // Taken from the bundle object, not the package item, matching the "discount_percentage"
        // position in the expected structure.
        item.promotionPricePercentage = JsonUtil.getInt(jsonObject, "discount_percentage", 0);

        item.hash = pack.getString("hash");
        return item;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public int getCountDownTimer() {
        return countDownTimer;
    }

    public int getCountDownPackages() {
        return countDownPackages;
    }

    public boolean isBestDeal() {
        return bestDeal;
    }

    public boolean isMostPopular() {
        return mostPopular;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public long getValue() {
        return value;
    }

    public int getPromotionOldValue() {
        return promotionOldValue;
    }

    public int getPromotionPricePercentage() {
        return promotionPricePercentage;
    }

    public String getHash() {
        return hash;
    }
}
