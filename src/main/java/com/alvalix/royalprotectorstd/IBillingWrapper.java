/*
 * Billing calls the launcher forwards: connect, buy by SKU index, release, and activity results.
 */
package com.alvalix.royalprotectorstd;

import android.content.Intent;

public interface IBillingWrapper {
    void init();
    void buy(int skuIndex);
    void destroy();
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
