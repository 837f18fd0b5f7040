package com.alvalix.royalprotectorstd.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's details of one product: its SKU and its formatted, localized price.
 */
public class SkuDetails {
    final String sku;
    private final String price;

    SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        sku = o.getString("productId");
        price = o.optString("price");
    }

    public String getPrice() {
        return price;
    }
}
