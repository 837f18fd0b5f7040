/*
 * Runs in-app purchases of the SKUs listed in Prices through IabHelper. init connects only when a
 * network is present, then queries inventory and prices; an owned SKU with a matching payload is
 * consumed and reported as a success, and store prices are copied into Prices. buy posts the SKU
 * index to a Handler, which launches the purchase flow with a payload built from Saver. The result
 * arrives through onActivityResult, is checked against the same payload, is reported to the game
 * through MapMessages and is then consumed. Once destroy has set mHelper to null, every listener
 * returns at once.
 */
package com.alvalix.royalprotectorstd;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.alvalix.royalprotectors.Prices;
import com.alvalix.royalprotectors.misc.Saver;
import com.alvalix.royalprotectors.screens.MapMessages;
import com.alvalix.royalprotectorstd.util.IabHelper;
import com.alvalix.royalprotectorstd.util.IabResult;
import com.alvalix.royalprotectorstd.util.Inventory;
import com.alvalix.royalprotectorstd.util.Purchase;
import com.alvalix.royalprotectorstd.util.SkuDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingWrapper implements IBillingWrapper{
    private final AndroidApplication application;
    /**
     * Request code given to launchPurchaseFlow, by which IabHelper recognises its own activity
     * result.
     */
    private static final int RC_REQUEST = 10001 ;
    /**
     * Null before init succeeds, when no network was found and after destroy; the listeners and
     * the handler treat null as the signal to stop.
     */
    IabHelper mHelper;


    private final String base64EncodedPublicKey;

    public BillingWrapper(AndroidApplication app) {
        application = app;
        base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    }


    /**
     * Any active network counts, whether or not it is currently connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            return true;
        }
        return false;
    }

    @Override
    public void init() {

        // Without a network the helper is dropped, so a later buy reports a connection error; an
        // existing helper is kept, so repeated init calls do not run setup twice.
        if(!isNetworkAvailable()) mHelper = null;
        else if(mHelper == null) {
            mHelper = new IabHelper(application,
                    base64EncodedPublicKey);

            mHelper.enableDebugLogging(false);

            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        // Oh noes, there was a problem.
                        return;
                    }

                    // Have we been disposed of in the meantime? If so, quit.
                    if (mHelper == null) return;

                    // Details are requested for every SKU in Prices so their store prices can be
                    // copied in below.
                    List<String> additionalSkuList = new ArrayList<>(4);
                    Collections.addAll(additionalSkuList, Prices.i().sku);
                    try {
                        // If the helper refuses the query with an IllegalStateException, it is
                        // caught and no inventory is loaded.
                        mHelper.queryInventoryAsync(true, additionalSkuList, mGotInventoryListener);
                    }catch (IllegalStateException e){

                    }
                }
            });
        }
    }

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;
            // Clears IabHelper's in-progress flag so its next async call is accepted.
            mHelper.flagEndAsync();

            // Is it a failure?
            if (result.isFailure()) {
                return;
            }

            /*
             * Check for items we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * verifyDeveloperPayload().
             */

            for (String ss : Prices.i().sku) {
                // The loop breaks after the first owned SKU whose payload matches, so at most one
                // leftover purchase is consumed and reported per query.
                Purchase p = inventory.getPurchase(ss);
                if (p != null && verifyDeveloperPayload(p)) {
                    mHelper.consumeAsync(inventory.getPurchase(ss), mConsumeFinishedListener);
                    MapMessages.sendMessage(MapMessages.Type.PURCHASE_SUCCESS, ss, null);
                    break;
                }
            }

            // Only SKUs the store returned details for get a new price; the rest keep their
            // current value.
            for (String ss : Prices.i().sku) {
                SkuDetails d = inventory.getSkuDetails(ss);
                if(d != null){
                    Prices.i().setPrice(ss, d.getPrice());
                }
            }

        }
    };

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;
            mHelper.flagEndAsync();

            // Is it a failure?
            if (result.isFailure() || !verifyDeveloperPayload(purchase)) {

                // Failures and payload mismatches are reported as a shop error, posted to run on
                // the libGDX thread.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        MapMessages.sendMessage(MapMessages.Type.SHOP_ERROR, "TITLE_ERROR", "STR_PURCHASE_ERROR");
                    }
                });

                return;
            }
            final String sku = purchase.getSku();
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    MapMessages.sendMessage(MapMessages.Type.PURCHASE_SUCCESS, sku, null);
                }
            });
            try {
                // Consuming lets the same SKU be bought again; success has already been posted
                // before consumption completes.
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }catch (IllegalStateException e){

            }

        }
    };

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;
            mHelper.flagEndAsync();
            if (result.isSuccess()) {

            }
        }
    };
    /**
     * Made with the default constructor, this Handler runs messages on the thread that built the
     * wrapper, the activity's main thread, and msg.what carries the SKU index.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mHelper == null){
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        MapMessages.sendMessage(MapMessages.Type.SHOP_ERROR, "TITLE_ERROR", "STR_CONNECTION_ERROR");
                    }
                });
                return;
            }
            // The payload joins the values of Saver.getCryptByte for indices 0 to 19;
            // verifyDeveloperPayload rebuilds it the same way, so both loops must stay identical.
            com.badlogic.gdx.utils.StringBuilder key = new com.badlogic.gdx.utils.StringBuilder();
            for (int i = 0; i < 20; i++) {
                key.append(Saver.getCryptByte(i));
            }
            try {
                // msg.what must be a valid index into Prices.i().sku.
                mHelper.launchPurchaseFlow(application, Prices.i().sku[msg.what], RC_REQUEST, mPurchaseFinishedListener, key.toString());
            }catch (IllegalStateException e){

        		Gdx.app.postRunnable(new Runnable() {
                	@Override
                	public void run() {
                    	MapMessages.sendMessage(MapMessages.Type.SHOP_ERROR, "TITLE_ERROR", "STR_BILLING_ERROR");
                	}
        		});

            }
        }
    };

    /**
     * True only on an exact match, so any change in Saver's values between purchase and check
     * makes an owned purchase fail verification.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        com.badlogic.gdx.utils.StringBuilder key = new com.badlogic.gdx.utils.StringBuilder();
        for (int i = 0; i < 20; i++) {
            key.append(Saver.getCryptByte(i));
        }
        return payload.equals(key.toString());
    }

    @Override
    public void buy(int skuIndex) {
        // The result arrives later as a MapMessages message, not as a return value.
        handler.sendEmptyMessage(skuIndex);
    }

    @Override
    public void destroy() {
        // Setting mHelper to null is what makes pending listeners and later buys stop.
        if (mHelper != null){
            mHelper.dispose();
            mHelper = null;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive while no helper exists are dropped.
        if (mHelper == null) return;
        mHelper.handleActivityResult(requestCode, resultCode, data);
    }
}
