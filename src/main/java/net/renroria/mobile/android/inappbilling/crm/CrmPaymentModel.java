/*
 * Turns the product-list JSON shown above into IabProduct objects, one for each bundle of the
 * first package, and converts such a list into SkuItem pairs of name and value.
 */
package net.renroria.mobile.android.inappbilling.crm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.renroria.mobile.android.newbilling.SkuItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expected structure:
 * {"packages":[
 *   {"bundles":[
 *     {"id":15,
 *      "ordinal_position":0,
 *      "countdown_timer":0,
 *      "countdown_packages":1,
 *      "best_deal":false,
 *      "most_popular":false,
 *      "discount_percentage":0,
 *      "package":{
 *        "name":"1000 Coins",
 *        "hash":"...",
 *        "items":[
 *          {"type":"coin",
 *           "value":1000,
 *           "promo_old_value":2000}]
 *        }
 *      }]
 *   }]}
 */
public class CrmPaymentModel {

    /**
     * Starts as an empty list so an instance not made by build still returns a list, not null.
     */
    private List<IabProduct> iabProducts = Collections.emptyList();

    public static CrmPaymentModel build(JSONObject json) throws JSONException {
        CrmPaymentModel crmPayment = new CrmPaymentModel();

        JSONArray packages = json.getJSONArray("packages");
        // Only the first package is read; an empty "packages" array makes getJSONObject throw
        // JSONException, which fails the whole build.
        JSONObject packageItem = packages.getJSONObject(0);
        JSONArray bundles = packageItem.getJSONArray("bundles");
        int numberOfBundles = bundles.length();
        crmPayment.iabProducts = new ArrayList<IabProduct>();
        // Bundle order is kept, and a single bundle that fails IabProduct.build aborts the build
        // with no partial list.
        for (int i = 0; i < numberOfBundles; i++) {
            JSONObject bundle = bundles.getJSONObject(i);
            IabProduct crmItem = IabProduct.build(bundle);
            crmPayment.iabProducts.add(crmItem);
        }

        return crmPayment;
    }

    public List<IabProduct> getIabProducts() {
        return iabProducts;
    }

    /**
     * A null or empty input gives an empty immutable list; otherwise each product becomes one
     * SkuItem of its name and value, in the same order.
     */
    public static List<SkuItem> getAsSkuItems(final List<IabProduct> iabProducts) {
        List<SkuItem> skuItems;

        if (iabProducts == null || iabProducts.isEmpty()) {
            skuItems = Collections.emptyList();
        } else {
            skuItems = new ArrayList<SkuItem>(iabProducts.size());
            for (IabProduct iabProduct : iabProducts) {
                final SkuItem skuItem = new SkuItem(iabProduct.getName(), iabProduct.getValue());
                skuItems.add(skuItem);
            }
        }

        return skuItems;
    }
}
