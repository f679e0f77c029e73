// Stand-in for the Google Play Store's in-app billing service (v3), bound for the intent
// "com.android.vending.billing.InAppBillingService.BIND". It answers unpaid: product details from its own
// small catalogue, a buy intent for a purchase screen that the host ends cancelled, no owned items, and
// consume answers as for a token it does not know. Nothing here makes a purchase paid; only test code may,
// by subclassing it.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Play Store's billing service, selling the app's chip packs chips1..chips5.
 */
public class PlayStore extends IInAppBillingService.Stub {

    /** Response code: success. */
    public static final int RESULT_OK = 0;
    /** Response code: the item is not sold. */
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    /** Response code: the request is malformed. */
    public static final int RESULT_DEVELOPER_ERROR = 5;
    /** Response code: the item is not owned. */
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Action of the purchase screen that the BUY_INTENT starts. */
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    /** Extras of the purchase screen's intent: the item and the buyer's payload. */
    public static final String EXTRA_SKU = "sku";
    public static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";

    private static final String TAG = "PlayStore";
    private static final String TYPE_INAPP = "inapp";

    /** productId, price, description (the app's JSON: count, sale, best_price). */
    private static final String[][] CATALOGUE = {
            {"chips1", "$0.99", "{\"count\":\"10K\",\"sale\":0,\"best_price\":false}"},
            {"chips2", "$4.99", "{\"count\":\"60K\",\"sale\":20,\"best_price\":false}"},
            {"chips3", "$9.99", "{\"count\":\"150K\",\"sale\":50,\"best_price\":false}"},
            {"chips4", "$19.99", "{\"count\":\"400K\",\"sale\":0,\"best_price\":true}"},
            {"chips5", "$49.99", "{\"count\":\"2M\",\"sale\":0,\"best_price\":false}"},
    };

    private final Context context;

    /**
     * @param context used to make the buy intents
     */
    public PlayStore(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Answers DETAILS_LIST with the catalogue's details of each requested product of the given type.
     */
    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = new Bundle();
        ArrayList<String> skus = skusBundle != null ? skusBundle.getStringArrayList("ITEM_ID_LIST") : null;
        if (skus == null) {
            answer.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
            return answer;
        }
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skus) {
            JSONObject product = productDetails(sku);
            if (product != null && product.optString("type").equals(type)) {
                details.add(product.toString());
            }
        }
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    /**
     * Answers BUY_INTENT: a PendingIntent for the purchase screen (action {@link #ACTION_PURCHASE} with the
     * sku and payload as extras). The host ends that screen with RESULT_CANCELED.
     */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        JSONObject product = productDetails(sku);
        if (product == null || !product.optString("type").equals(type)) {
            answer.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return answer;
        }
        Intent purchase = new Intent(ACTION_PURCHASE);
        purchase.putExtra(EXTRA_SKU, sku);
        purchase.putExtra(EXTRA_DEVELOPER_PAYLOAD, developerPayload);
        Log.i(TAG, "buy intent for " + sku + " from " + packageName);
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    /**
     * Answers the owned items: none.
     */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        return answer;
    }

    /**
     * Nothing is owned, so every token is unknown.
     *
     * @return {@link #RESULT_ITEM_NOT_OWNED}
     */
    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        Log.i(TAG, "consume " + purchaseToken + ": not owned");
        return RESULT_ITEM_NOT_OWNED;
    }

    /**
     * @return the catalogue's details of the product (productId, type, price, price_currency_code,
     *         description), or null when it is not sold
     */
    protected JSONObject productDetails(String sku) {
        for (String[] product : CATALOGUE) {
            if (product[0].equals(sku)) {
                try {
                    return new JSONObject()
                            .put("productId", product[0])
                            .put("type", TYPE_INAPP)
                            .put("price", product[1])
                            .put("price_currency_code", "USD")
                            .put("description", product[2]);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }
}
