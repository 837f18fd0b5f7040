package com.alvalix.royalprotectorstd.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Owned, verified purchases and store details, by SKU, as one inventory query found them.
 */
public class Inventory {
    final Map<String, Purchase> purchases = new HashMap<>();
    final Map<String, SkuDetails> details = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }
}
