/*
 * Tests the launcher's Google Play in-app billing flow under Robolectric: no network, no billing
 * service, and a fake service that returns prices and one purchase with a signature that fails.
 * Billing answers reach the game as MapMessages, often after work posted to the launcher's
 * runnable list. The `frame` helper runs the main looper and then that list, so each result is
 * checked only after a frame. Each test starts a new activity and an empty map queue, and the
 * `assertOnlyMessage` helper requires exactly one message.
 */
package com.alvalix.royalprotectorstd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.alvalix.royalprotectors.Prices;
import com.alvalix.royalprotectors.misc.Saver;
import com.alvalix.royalprotectors.screens.MapMessages;
import com.android.vending.billing.IInAppBillingService;
import com.badlogic.gdx.utils.Array;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private ActivityController<AndroidLauncher> controller;
    private AndroidLauncher launcher;

    @Before
    public void setUp() throws Exception {
        controller = AndroidLauncherTest.start();
        launcher = controller.get();
        MapMessages.clear();
    }

    /** Runs the main looper, then what the GL thread would run in its next frame. */
    private void frame() {
        // The main looper is run first, because billing callbacks post from there into the
        // runnable list.
        shadowOf(Looper.getMainLooper()).idle();
        // The list is copied and cleared before running, so anything a runnable posts waits for
        // the next frame instead of being changed during the loop.
        Array<Runnable> runnables = new Array<>(launcher.getRunnables());
        launcher.getRunnables().clear();
        for (Runnable r : runnables) r.run();
    }

    private void assertOnlyMessage(MapMessages.Type type, Object object1, Object object2) {
        // Requires exactly one queued message with the given type and both objects, and an empty
        // queue afterwards.
        assertTrue(MapMessages.hasMessages());
        MapMessages.Message m = MapMessages.getMessage();
        assertEquals(type, m.type);
        assertEquals(object1, m.object1);
        assertEquals(object2, m.object2);
        assertFalse(MapMessages.hasMessages());
    }

    @Test
    public void buyWithoutNetworkGivesConnectionError() {
        ConnectivityManager cm = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a buy fails with a connection error before billing is tried.
        shadowOf(cm).setActiveNetworkInfo(null);
        launcher.initBilling();
        launcher.buyButtonPressed(0);
        frame();
        assertOnlyMessage(MapMessages.Type.SHOP_ERROR, "TITLE_ERROR", "STR_CONNECTION_ERROR");
    }

    @Test
    public void buyWithoutBillingServiceGivesBillingError() {
        launcher.initBilling();
        launcher.buyButtonPressed(2);
        frame();
        assertOnlyMessage(MapMessages.Type.SHOP_ERROR, "TITLE_ERROR", "STR_BILLING_ERROR");
        // A late purchase result after the error, followed by destroying the activity, must not
        // post any more messages.
        launcher.onActivityResult(10001, Activity.RESULT_OK, new Intent());
        controller.pause().stop().destroy();
        frame();
        assertFalse(MapMessages.hasMessages());
    }

    /** Play billing as a fake: four products, one owned item and every purchase badly signed. */
    static class FakeService extends IInAppBillingService.Stub {
        /**
         * The fake expects this value as the developer payload and puts it into the purchases it
         * returns.
         */
        final String key = key();
        String payload;
        int consumed;

        static String key() {
            StringBuilder key = new StringBuilder();
            // Joins the first 20 values of `Saver.getCryptByte` into one string.
            for (int i = 0; i < 20; i++) key.append(Saver.getCryptByte(i));
            return key.toString();
        }

        static String purchase(String sku, String payload) {
            // Builds the purchase JSON from the SKU, the payload and a fixed token.
            return "{\"productId\":\"" + sku + "\",\"developerPayload\":\"" + payload + "\",\"purchaseToken\":\"t\"}";
        }

        @Override
        public int isBillingSupported(int api, String pkg, String type) {
            // 0 is the billing API's success code, so billing is reported as supported.
            return 0;
        }

        @Override
        public Bundle getSkuDetails(int api, String pkg, String type, Bundle skus) {
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
                // The price is built from the SKU's sixth character. For example, "pack_3" gives
                // "$3.99".
                details.add("{\"productId\":\"" + sku + "\",\"price\":\"$" + sku.charAt(5) + ".99\"}");
            }
            Bundle b = new Bundle();
            b.putStringArrayList("DETAILS_LIST", details);
            return b;
        }

        @Override
        public Bundle getBuyIntent(int api, String pkg, String sku, String type, String payload) {
            // Records the payload the launcher sent so the test can compare it with `key`.
            this.payload = payload;
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", 0);
            // An empty PendingIntent is enough, because the test only checks that the launcher
            // sent it.
            b.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return b;
        }

        @Override
        public Bundle getPurchases(int api, String pkg, String type, String token) {
            Bundle b = new Bundle();
            // Reports one owned "pack_4" whose signature, like every other one here, fails
            // verification.
            b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(Arrays.asList("pack_4")));
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList(purchase("pack_4", key))));
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Arrays.asList("c2lnbmF0dXJl")));
            return b;
        }

        @Override
        public int consumePurchase(int api, String pkg, String token) {
            // Counts consume calls. The test expects none, because unverified purchases must not
            // be consumed.
            consumed++;
            return 0;
        }
    }

    @Test
    public void fakeServiceGivesPricesAndRefusesUnverifiedPurchase() throws Exception {
        FakeService service = new FakeService();
        // Resolves the Play billing bind intent to a component and binds that component to the
        // fake, so `initBilling` connects to it.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "Billing";
        shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(launcher.getApplication()).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Billing"), service);
        // Clears every price so the loop below can tell when the fake's prices have arrived.
        for (String sku : Prices.i().sku) Prices.i().setPrice(sku, "");

        launcher.initBilling();
        // Price loading is asynchronous, so the loop polls for up to 500 × 10 ms = 5 s until
        // "pack_4" has a price.
        for (int i = 0; i < 500 && Prices.i().getPrice("pack_4").isEmpty(); i++) {
            Thread.sleep(10);
            frame();
        }
        assertEquals("$1.99 $2.99 $3.99 $4.99", Prices.i().getPrice("pack_1") + " " + Prices.i().getPrice("pack_2")
                + " " + Prices.i().getPrice("pack_3") + " " + Prices.i().getPrice("pack_4"));
        assertFalse(MapMessages.hasMessages());

        launcher.buyButtonPressed(1);
        frame();
        // The buy for pack index 1 must start the purchase flow and send the fake's payload.
        assertNotNull(shadowOf(launcher).getLastIntentSenderRequest());
        assertEquals(service.key, service.payload);
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", FakeService.purchase("pack_2", service.key))
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        // Request code 10001 is the one the launcher treats as a purchase result.
        launcher.onActivityResult(10001, Activity.RESULT_OK, data);
        frame();
        // The signature fails, so a purchase error is shown and nothing is consumed, including the
        // owned "pack_4".
        assertOnlyMessage(MapMessages.Type.SHOP_ERROR, "TITLE_ERROR", "STR_PURCHASE_ERROR");
        assertEquals(0, service.consumed);

        controller.pause().stop().destroy();
        // Destroying the activity must unbind the billing service connection.
        assertEquals(1, shadowOf(launcher.getApplication()).getUnboundServiceConnections().size());
    }
}
