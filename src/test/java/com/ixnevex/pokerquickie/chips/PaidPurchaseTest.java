package com.ixnevex.pokerquickie.chips;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.PlayStore;
import com.ixnevex.pokerquickie.AppDriver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The shop's paid path, which only test code may follow: a Play Store whose buyer pays (set here, never in
 * the app or its stand-in). Old purchases are consumed without chips when the shop opens; a paid pack is
 * consumed and its chips credited by the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaidPurchaseTest {
    private AppDriver app;

    /** The Play Store stand-in with a buyer who pays: it owns what was bought until it is consumed. */
    static class PaidPlayStore extends PlayStore {
        final ArrayList<String> owned = new ArrayList<>();
        private int sold;

        PaidPlayStore(Context context) {
            super(context);
        }

        /** Ends the purchase screen paid: the purchase data the store answers for the item asked. */
        synchronized Intent pay(Intent purchase) throws Exception {
            String data = new JSONObject().put("productId", purchase.getStringExtra(EXTRA_SKU))
                    .put("purchaseToken", "token-" + (++sold))
                    .put("developerPayload", purchase.getStringExtra(EXTRA_DEVELOPER_PAYLOAD)).toString();
            owned.add(data);
            return new Intent().putExtra("RESPONSE_CODE", RESULT_OK).putExtra("INAPP_PURCHASE_DATA", data);
        }

        @Override
        public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle answer = super.getPurchases(apiVersion, packageName, type, continuationToken);
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned));
            return answer;
        }

        @Override
        public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            for (Iterator<String> it = owned.iterator(); it.hasNext(); ) {
                if (it.next().contains("\"" + purchaseToken + "\"")) {
                    it.remove();
                    return RESULT_OK;
                }
            }
            return super.consumePurchase(apiVersion, packageName, purchaseToken);
        }
    }

    @After
    public void closeApp() {
        if (app != null) app.close();
    }

    @Test
    public void oldPurchasesAreConsumedAndAPaidPackIsCredited() throws Exception {
        PaidPlayStore store = new PaidPlayStore(RuntimeEnvironment.getApplication());
        store.owned.add("{\"productId\":\"chips5\",\"purchaseToken\":\"old-token\",\"developerPayload\":\"4\"}");
        app = AppDriver.launch(store);
        assertTrue(app.texts(), app.waitFor("Play as guest", 30));
        app.step("click login_guest_btn");
        assertTrue(app.texts(), app.waitFor("[Buy chips]", 20));

        app.step("click buy_chips_btn");
        assertTrue(app.texts(), app.waitFor("[150K][Sale ][50%][Buy][Buy for $9.99]", 20));
        // the old purchase is gone from the store and brought no chips
        assertTrue(store.owned.toString(), store.owned.isEmpty());
        assertTrue(app.texts(), app.texts().contains("[Your chips: ][10000]"));

        app.step("click chip3");
        ShadowActivity shadow = shadowOf(app.activity);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        for (int i = 0; asked == null && i < 50; i++) {
            app.waitSeconds(0.2);
            asked = shadow.getNextStartedActivityForResult();
        }
        assertNotNull("the purchase screen was not started", asked);
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, store.pay(asked.intent));
        assertTrue(app.texts(), app.waitFor("[Your chips: ][160000]", 20));
        assertTrue(store.owned.toString(), store.owned.isEmpty());
        // the server holds the new balance: the menu reloads it
        app.step("back");
        assertTrue(app.texts(), app.waitFor("[Highest balance: ][160000]", 20));
    }
}
