/*
 * Holds the four in-app gem pack ids, their gem counts and the store price text for each. Prices
 * start empty and are filled through setPrice; the map accessors lock on the single instance.
 */
package com.alvalix.royalprotectors;

import com.badlogic.gdx.utils.ObjectMap;

public class Prices {
    private final static Prices instance;
    private final String SKU1 = "pack_1";
    private final String SKU2 = "pack_2";
    private final String SKU3 = "pack_3";
    private final String SKU4 = "pack_4";

    public final String[] sku = {SKU1, SKU2, SKU3, SKU4};
    /**
     * Indexes match sku, so "pack_2" gives 1100 gems.
     */
    public final int[] gems  = new int[] { 525, 1100, 2400, 3900};

    private final ObjectMap<String, String> map;

    private Prices() {
        map = new ObjectMap<>();
        for (String s : sku) map.put(s, "");
    }

    static {
        instance = new Prices();
    }

    public static Prices i() {
        return instance;
    }

    public synchronized void setPrice(String id, String p) {
        map.put(id, p);
    }

    public synchronized String getPrice(String id) {
        return map.get(id);
    }

    public synchronized int getGemsBySku(String sku) {
        // Any id that does not match falls back to the largest pack, 3900. A null id throws
        // NullPointerException.
        return sku.equals(SKU1) ? gems[0] :
                sku.equals(SKU2) ? gems[1] :
                        sku.equals(SKU3) ? gems[2] :
                                sku.equals(SKU4) ? gems[3] :
                                        gems[3];
    }
}
