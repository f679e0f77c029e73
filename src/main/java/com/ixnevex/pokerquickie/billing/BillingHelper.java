/*
 * Wraps the bound in-app billing service that MainActivity exposes, and runs each remote call in
 * its own AsyncTask so the blocking binder calls stay off the UI thread. No results come back
 * through return values. Every outcome is posted as a named notification through the shared
 * NotificationCenter, from the UI thread. The calls cover four jobs: starting a chip purchase,
 * loading details for five fixed chip products, consuming every owned purchase, and consuming one
 * purchase token.
 */
package com.ixnevex.pokerquickie.billing;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import com.ixnevex.pokerquickie.Constants;
import com.ixnevex.pokerquickie.MainActivity;
import com.ixnevex.pokerquickie.NotificationCenter;
import com.ixnevex.pokerquickie.models.BuyChipsModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingHelper implements Constants {

    private static BillingHelper instance;
    /**
     * This activity supplies the billing service binder, the package name, the UI thread used for
     * posting, and the context that launches the purchase screen.
     */
    private MainActivity activity;

    public BillingHelper(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts the purchase flow for one product. Success is not reported here, because the result
     * arrives later in the activity's result callback. Only failures to build or launch the flow
     * are posted.
     */
    public void purchaseChips(final String productId, final String position) {
        new AsyncTask<Void, Void, ArrayList<BuyChipsModel>>(){

            @Override
            protected ArrayList<BuyChipsModel> doInBackground(Void... params) {
                try {
                    // Passing position as the developer payload lets the purchase record carry it
                    // back later. The "inapp" type marks these as one-time managed products, not
                    // subscriptions.
                    Bundle buyIntentBundle = activity.billingService().getBuyIntent(3, activity.getPackageName(),
                            productId, "inapp", position);
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    // Launches the store's purchase screen. Android returns the outcome to the
                    // activity under request code 1001. The three zeros are the fill-in flag mask,
                    // flag values and extra flags, so no intent flags are changed.
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(),
                            0, 0, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // doInBackground runs on a worker thread, so the failure notice is moved to
                    // the UI thread before listeners see it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NotificationCenter.defaultCenter().postNotification("poker.chips.purchase.failed", null);
                        }
                    });
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NotificationCenter.defaultCenter().postNotification("poker.chips.purchase.failed", null);
                        }
                    });
                }
                return null;
            }
        }.execute();
    }

    /**
     * Fetches product details for the chip packs and posts either the parsed BuyChipsModel list or
     * a failure notice.
     */
    public void getPurchasesList() {
        new AsyncTask<Void, Void, ArrayList<BuyChipsModel>>(){

            @Override
            protected ArrayList<BuyChipsModel> doInBackground(Void... params) {
                // These five product ids are all queried in a single getSkuDetails call through
                // the ITEM_ID_LIST bundle key.
                ArrayList<String> skuList = new ArrayList<String> ();
                skuList.add("chips1");
                skuList.add("chips2");
                skuList.add("chips3");
                skuList.add("chips4");
                skuList.add("chips5");
                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                Bundle skuDetails = new Bundle();
                try {
                    skuDetails = activity.billingService().getSkuDetails(3, activity.getPackageName(), "inapp", querySkus);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // A code of 0 is the billing success code. Any other code goes to the failure
                // notification.
                int response = skuDetails.getInt("RESPONSE_CODE");
                if (response == 0) {
                    ArrayList<String> responseList
                            = skuDetails.getStringArrayList("DETAILS_LIST");
                    // Each entry in DETAILS_LIST is a JSON string. An entry that fails to parse is
                    // logged and skipped, so the posted list can hold fewer than five items, and
                    // it keeps the service's order.
                    final ArrayList<BuyChipsModel> chipsModels = new ArrayList<>(responseList.size());
                    for (String thisResponse : responseList) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(thisResponse);
                            BuyChipsModel buyChipsModel = new BuyChipsModel(object);
                            chipsModels.add(buyChipsModel);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The finished list is handed to listeners on the UI thread as the
                    // notification payload.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NotificationCenter.defaultCenter().postNotification("poker.get.chips.success", chipsModels);
                        }
                    });
                }
                else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NotificationCenter.defaultCenter().postNotification("poker.get.chips.failed", null);
                        }
                    });
                }
                return null;
            }

            // The override only calls super, because results travel through notifications rather
            // than through onPostExecute.
            @Override
            protected void onPostExecute(ArrayList<BuyChipsModel> buyChipsModels) {
                super.onPostExecute(buyChipsModels);
            }
        }.execute();
    }

    /**
     * Queries owned one-time purchases and consumes all of them so the same products can be bought
     * again. When there is nothing to consume, it reports success straight away.
     */
    public void getPurchasedListToConsume() {
        new AsyncTask<Void, Void, Void>(){

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // A null continuation token asks for the first page of owned items. No
                    // continuation token is read from the reply.
                    Bundle ownedItems = activity.billingService().getPurchases(3, activity.getPackageName(), "inapp", null);
                    int response = ownedItems.getInt("RESPONSE_CODE");
                    if (response == 0) {
                        ArrayList<String> purchaseDataList =
                                ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        if (purchaseDataList.size() > 0) {
                            ArrayList<String> tokens = new ArrayList<>(purchaseDataList.size());
                            for (int i = 0; i < purchaseDataList.size(); ++i) {
                                String purchaseData = purchaseDataList.get(i);
                                try {
                                    // Only purchaseToken is needed for consumption. A record
                                    // without it, or with bad JSON, is logged and left out of the
                                    // token list.
                                    String token = new JSONObject(purchaseData).getString("purchaseToken");
                                    tokens.add(token);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The tokens are handed to a second task that consumes them one after
                            // another.
                            consumePurchases(tokens);
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationCenter.defaultCenter().postNotification("poker.purchases.consume.success", null);
                                }
                            });
                        }
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NotificationCenter.defaultCenter().postNotification("poker.purchases.consume.success", null);
                            }
                        });
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * Consumes each token in the order collected, one blocking call per token, then announces
     * completion.
     */
    private void consumePurchases(final ArrayList<String> tokens) {
        new AsyncTask<Void, Void, Void>(){

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    for (String token : tokens) {
                        activity.billingService().consumePurchase(3, activity.getPackageName(), token);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // onPostExecute already runs on the UI thread, so the notice is posted directly.
                // It is posted once for the whole batch, and the per-token return codes are not
                // inspected.
                NotificationCenter.defaultCenter().postNotification("poker.purchases.consume.success", null);
            }
        }.execute();
    }

    /**
     * Consumes a single purchase token. The payload is echoed back in both the success and failure
     * notices so a listener can tell which purchase the result belongs to.
     */
    public void consumePurchase(final String token, final String payload) {
        new AsyncTask<Void, Void, ArrayList<BuyChipsModel>>(){

            @Override
            protected ArrayList<BuyChipsModel> doInBackground(Void... params) {
                try {
                    // A return of 0 means the consumption was accepted. A RemoteException ends the
                    // task without posting either notice.
                    int response = activity.billingService().consumePurchase(3, activity.getPackageName(), token);
                    if (response == 0) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NotificationCenter.defaultCenter().postNotification("poker.purchase.consume.success", payload);
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NotificationCenter.defaultCenter().postNotification("poker.purchase.consume.failed", payload);
                            }
                        });
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

}
