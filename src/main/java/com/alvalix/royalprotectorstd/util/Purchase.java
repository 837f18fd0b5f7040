/*
 * Parses the billing service's purchase JSON once: productId is required, so a missing one throws
 * JSONException, while the payload and token fall back to optString's empty string.
 */
package com.alvalix.royalprotectorstd.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase as the billing service describes it in JSON.
 */
public class Purchase {
    private final String sku, developerPayload;
    final String token;

    Purchase(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        sku = o.getString("productId");
        developerPayload = o.optString("developerPayload");
        token = o.optString("purchaseToken");
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
