/*
 * Wraps the Play billing service for one-time products. startSetup binds the service and checks
 * billing support; after that, launchPurchaseFlow (finished by handleActivityResult),
 * queryInventoryAsync and consumeAsync may run, and dispose unbinds. checkReady guards these three
 * operations. The asyncInProgress flag, set by flagStartAsync and cleared by flagEndAsync, allows
 * only one of them to be outstanding at a time. Query and consume run on their own thread against
 * the service reference taken at call time. They then post their listener to the main looper,
 * which skips it once the helper is disposed.
 */
package com.alvalix.royalprotectorstd.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's client of the Play in-app billing service (API 3, one-time "inapp" products).
 * Only one asynchronous operation runs at a time; listeners of query and consume run on the
 * main thread, the purchase listener inside launchPurchaseFlow or handleActivityResult.
 * Every purchase must carry a signature that verifies against the key given to the constructor.
 */
public class IabHelper {
    /**
     * OK and BILLING_UNAVAILABLE are the service's own response codes. The negative codes mark
     * failures found on the client side. IabResult carries either kind.
     */
    static final int OK = 0;
    static final int BILLING_UNAVAILABLE = 3;
    static final int REMOTE_EXCEPTION = -1001;
    static final int BAD_RESPONSE = -1002;
    static final int VERIFICATION_FAILED = -1003;
    static final int SEND_INTENT_FAILED = -1004;
    static final int USER_CANCELLED = -1005;
    static final int UNKNOWN_PURCHASE_RESPONSE = -1006;
    static final int MISSING_TOKEN = -1007;
    static final int UNKNOWN_ERROR = -1008;
    private static final String TAG = "IabHelper";
    /**
     * TYPE and API go into each service call that takes them, so only one-time products at billing
     * API 3 are ever requested.
     */
    private static final String TYPE = "inapp";
    private static final String CODE = "RESPONSE_CODE";
    private static final int API = 3;

    /**
     * The application context is kept, so the service binding does not depend on any Activity
     * passed to the helper.
     */
    private final Context context;
    private final String publicKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Logging is on until enableDebugLogging(false) is called.
     */
    private boolean debug = true;
    private boolean setupDone, disposed;
    /**
     * Read and written only in the synchronized flag methods, because worker threads clear it.
     */
    private boolean asyncInProgress;
    private String asyncOperation = "";
    private IInAppBillingService service;
    private ServiceConnection connection;
    /**
     * The request code and listener of the pending purchase; handleActivityResult answers only
     * when both match.
     */
    private int requestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        context = ctx.getApplicationContext();
        publicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    private void log(String msg) {
        if (debug) Log.d(TAG, msg);
    }

    /**
     * Binds the billing service if the device has one; the listener hears the outcome once:
     * at once when there is no service, otherwise on the main thread once it answers.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Throws if setup already succeeded, a bind is already pending (connection is set), or the
        // helper was disposed.
        if (disposed || setupDone || connection != null) throw new IllegalStateException("IAB helper is already set up.");
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // Binding is tried only if some service answers the intent; otherwise the listener hears
        // BILLING_UNAVAILABLE at once.
        List<?> found = context.getPackageManager().queryIntentServices(intent, 0);
        ServiceConnection conn = new ServiceConnection() {
            // The listener hears only the first connection; later reconnects just refresh the
            // service field.
            private boolean reported;

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection that arrives after dispose is ignored entirely.
                if (disposed) return;
                // The service is updated before the reported check, so a reconnect after
                // onServiceDisconnected makes the service usable again for checkReady.
                service = binder == null ? null : IInAppBillingService.Stub.asInterface(binder);
                if (reported) return;
                reported = true;
                IabResult result;
                if (service == null) {
                    result = new IabResult(BILLING_UNAVAILABLE, "Billing service gave no interface.");
                } else {
                    try {
                        int code = service.isBillingSupported(API, context.getPackageName(), TYPE);
                        // setupDone is true only for OK; any other support code reaches the
                        // listener unchanged, and the operations stay blocked.
                        setupDone = code == OK;
                        result = new IabResult(code, setupDone ? "Setup successful." : "Billing v3 not supported.");
                    } catch (RemoteException e) {
                        result = new IabResult(REMOTE_EXCEPTION, "Remote exception while setting up billing.");
                    }
                }
                log("Setup: " + result);
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        boolean bound = false;
        if (found != null && !found.isEmpty()) {
            try {
                bound = context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                bound = false;
            }
        }
        if (bound) {
            connection = conn;
        } else {
            log("Billing service unavailable on device.");
            // Here the listener runs synchronously on the caller's thread, before startSetup
            // returns.
            listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    public void dispose() {
        // disposed is set first, so callbacks already posted and a late onServiceConnected see it
        // and stay silent.
        disposed = true;
        setupDone = false;
        // With no pending listener, a later handleActivityResult returns false.
        purchaseListener = null;
        if (connection != null) {
            try {
                // unbindService throws IllegalArgumentException for a connection it does not know;
                // that is only logged.
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                log("Service was not bound.");
            }
            connection = null;
        }
        service = null;
    }

    /**
     * Checks run in order: disposed, then setup, then the service. The service is null after
     * onServiceDisconnected even when setupDone is still true.
     */
    private void checkReady(String operation) {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of.");
        if (!setupDone) throw new IllegalStateException("IAB helper is not set up, can't " + operation + ".");
        if (service == null) throw new IllegalStateException("Billing service disconnected, can't " + operation + ".");
    }

    /**
     * Shares its lock with flagEndAsync, which worker threads call. The exception names the
     * operation already running. Callers run checkReady first, so a failed check never leaves the
     * flag set.
     */
    private synchronized void flagStartAsync(String operation) {
        if (asyncInProgress) throw new IllegalStateException("Can't " + operation + ": " + asyncOperation + " is in progress.");
        asyncInProgress = true;
        asyncOperation = operation;
    }

    public synchronized void flagEndAsync() {
        asyncInProgress = false;
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    /**
     * Starts a purchase; the listener hears a failure at once, or the outcome in handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        checkReady("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        IabResult result;
        try {
            Bundle buy = service.getBuyIntent(API, context.getPackageName(), sku, TYPE, extraData);
            int code = responseCode(buy);
            PendingIntent pending = code == OK ? buy.<PendingIntent>getParcelable("BUY_INTENT") : null;
            if (pending == null) {
                // An OK answer without a BUY_INTENT becomes BAD_RESPONSE; any other code, such as
                // 3, is passed on unchanged.
                result = new IabResult(code == OK ? BAD_RESPONSE : code, "Unable to buy " + sku + ".");
            } else {
                // Both values are stored before the activity starts, so handleActivityResult can
                // match the result to this purchase.
                this.requestCode = requestCode;
                purchaseListener = listener;
                act.startIntentSenderForResult(pending.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                // The flag stays set until handleActivityResult clears it.
                return;
            }
        } catch (IntentSender.SendIntentException e) {
            // The listener was stored just before the send failed, and no activity result will
            // come, so it is dropped here.
            purchaseListener = null;
            result = new IabResult(SEND_INTENT_FAILED, "Failed to send the purchase intent.");
        } catch (RemoteException e) {
            result = new IabResult(REMOTE_EXCEPTION, "Remote exception while starting the purchase.");
        }
        // Every failure path clears the flag and calls the listener synchronously, with a null
        // purchase.
        flagEndAsync();
        log("Purchase: " + result);
        listener.onIabPurchaseFinished(result, null);
    }

    /**
     * Takes the result of the purchase activity; false if it is not the pending purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Returns false for another request code or when no purchase is pending, so the caller can
        // pass the result on elsewhere.
        if (listener == null || requestCode != this.requestCode) return false;
        // Cleared before the listener runs, so the listener may start another operation at once.
        purchaseListener = null;
        flagEndAsync();
        IabResult result;
        Purchase purchase = null;
        Bundle extras = data == null ? null : data.getExtras();
        // Extras without a response code count as OK; missing extras also count as OK.
        int code = extras == null ? OK : responseCode(extras);
        // Null data is BAD_RESPONSE whatever the result code. RESULT_OK with code OK needs both
        // data strings and a valid signature. RESULT_OK with another code passes that code on. A
        // cancel becomes USER_CANCELLED, and anything else UNKNOWN_PURCHASE_RESPONSE.
        if (data == null) {
            result = new IabResult(BAD_RESPONSE, "No data in the purchase result.");
        } else if (resultCode == Activity.RESULT_OK && code == OK) {
            String json = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (json == null || signature == null) {
                result = new IabResult(UNKNOWN_ERROR, "Purchase data or signature missing.");
            } else if (!verify(json, signature)) {
                result = new IabResult(VERIFICATION_FAILED, "Signature verification failed.");
            } else {
                try {
                    purchase = new Purchase(json);
                    result = new IabResult(OK, "Success.");
                } catch (JSONException e) {
                    result = new IabResult(BAD_RESPONSE, "Unreadable purchase data.");
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            result = new IabResult(code, "Problem purchasing the item.");
        } else if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(USER_CANCELLED, "Purchase cancelled.");
        } else {
            result = new IabResult(UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        }
        log("Purchase: " + result);
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * Reads owned purchases (those whose signature verifies) and, if asked, the details of
     * them and of moreSkus, off the calling thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener) {
        checkReady("queryInventory");
        flagStartAsync("refresh inventory");
        // The service is captured now, so a disconnect that nulls the field cannot affect the
        // worker thread mid-query.
        final IInAppBillingService s = service;
        // A copy is made so later changes to the caller's list do not reach the worker thread;
        // null means no extra SKUs.
        final List<String> skus = moreSkus == null ? new ArrayList<String>() : new ArrayList<>(moreSkus);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                IabResult r;
                try {
                    r = queryPurchases(s, inventory);
                    // Details are asked for only after the owned purchases were read successfully.
                    if (r.isSuccess() && querySkuDetails) r = querySkuDetails(s, inventory, skus);
                } catch (RemoteException e) {
                    r = new IabResult(REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    r = new IabResult(BAD_RESPONSE, "Unreadable inventory data.");
                }
                // Cleared on the worker before posting, so the listener can start another
                // operation.
                flagEndAsync();
                log("Inventory: " + r);
                final IabResult result = r;
                // The listener gets no inventory on failure, so partly filled results are never
                // passed on.
                final Inventory inv = r.isSuccess() ? inventory : null;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Dropped if the helper was disposed while the query ran.
                        if (!disposed) listener.onQueryInventoryFinished(result, inv);
                    }
                });
            }
        }, "IabHelper inventory").start();
    }

    /**
     * Reads owned items page by page, passing each continuation token back, until the token is
     * null or empty. Any page with a non-OK code ends the query with that code.
     */
    private IabResult queryPurchases(IInAppBillingService s, Inventory inventory) throws RemoteException, JSONException {
        String token = null;
        do {
            Bundle owned = s.getPurchases(API, context.getPackageName(), TYPE, token);
            int code = responseCode(owned);
            if (code != OK) return new IabResult(code, "Error querying owned items.");
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // With at least as many signatures as data entries, every index used below exists.
            if (data == null || signatures == null || signatures.size() < data.size()) {
                return new IabResult(BAD_RESPONSE, "Owned items response lacks fields.");
            }
            for (int i = 0; i < data.size(); i++) {
                if (verify(data.get(i), signatures.get(i))) {
                    Purchase p = new Purchase(data.get(i));
                    // Entries are keyed by SKU, so a second purchase of the same SKU replaces the
                    // first. An entry whose signature fails is skipped without failing the query.
                    inventory.purchases.put(p.getSku(), p);
                } else {
                    log("Owned item skipped: signature does not verify.");
                }
            }
            token = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(token));
        return new IabResult(OK, "Inventory refreshed.");
    }

    private IabResult querySkuDetails(IInAppBillingService s, Inventory inventory, List<String> skus) throws RemoteException, JSONException {
        ArrayList<String> ids = new ArrayList<>(inventory.purchases.keySet());
        // Owned SKUs are queried first, then extra SKUs not already listed: owned [a] with extra
        // [a, b] queries [a, b].
        for (String sku : skus) if (!ids.contains(sku)) ids.add(sku);
        // With nothing to ask about, the service is not called and the result is still OK.
        if (ids.isEmpty()) return new IabResult(OK, "No SKUs to query.");
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", ids);
        Bundle answer = s.getSkuDetails(API, context.getPackageName(), TYPE, query);
        ArrayList<String> list = answer == null ? null : answer.getStringArrayList("DETAILS_LIST");
        if (list == null) {
            // A null answer gives BAD_RESPONSE through responseCode. An answer with OK but no list
            // is also turned into BAD_RESPONSE.
            int code = responseCode(answer);
            return new IabResult(code == OK ? BAD_RESPONSE : code, "Error querying SKU details.");
        }
        for (String json : list) {
            SkuDetails d = new SkuDetails(json);
            inventory.details.put(d.sku, d);
        }
        return new IabResult(OK, "Inventory refreshed.");
    }

    /**
     * Consumes an owned purchase off the calling thread so it can be bought again.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkReady("consume");
        flagStartAsync("consume");
        final IInAppBillingService s = service;
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult r;
                // A purchase without a token fails with MISSING_TOKEN, without calling the
                // service.
                if (TextUtils.isEmpty(purchase.token)) {
                    r = new IabResult(MISSING_TOKEN, "No token for " + purchase.getSku() + ".");
                } else {
                    try {
                        int code = s.consumePurchase(API, context.getPackageName(), purchase.token);
                        // The service's code is passed on as it is, OK or not.
                        r = new IabResult(code, code == OK ? "Consumed " + purchase.getSku() + "." : "Error consuming " + purchase.getSku() + ".");
                    } catch (RemoteException e) {
                        r = new IabResult(REMOTE_EXCEPTION, "Remote exception while consuming.");
                    }
                }
                // Cleared on the worker before posting, as in the inventory query.
                flagEndAsync();
                log("Consume: " + r);
                final IabResult result = r;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Dropped if the helper was disposed while the consume ran.
                        if (!disposed) listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }, "IabHelper consume").start();
    }

    /**
     * A null bundle gives BAD_RESPONSE. A missing code counts as OK. Any Number is read as an int,
     * and any other type gives BAD_RESPONSE.
     */
    private static int responseCode(Bundle b) {
        Object o = b == null ? BAD_RESPONSE : b.get(CODE);
        return o == null ? OK : o instanceof Number ? ((Number) o).intValue() : BAD_RESPONSE;
    }

    /**
     * SHA1withRSA over the purchase JSON with the app's X.509 public key; any key or signature
     * that cannot be read fails.
     */
    private boolean verify(String json, String signature) {
        // The key is decoded again on every call. Any exception, including bad Base64 in the key
        // or the signature, makes verification fail.
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            sig.update(json.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
