// Stand-in for the Google Play in-app billing v3 service interface (normally generated from
// IInAppBillingService.aidl): the calls the app makes, and a Stub for a service in the same process.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The Play Store's billing service. Every answer carries RESPONSE_CODE (0 = OK).
 */
public interface IInAppBillingService extends IInterface {

    /**
     * Product details for the ids in skusBundle's ITEM_ID_LIST, as JSON strings in DETAILS_LIST.
     */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    /**
     * A BUY_INTENT PendingIntent that starts the purchase of sku.
     */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    /**
     * The items owned: INAPP_PURCHASE_DATA_LIST.
     */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    /**
     * Uses up an owned item so it can be bought again.
     *
     * @return the response code, 0 when consumed
     */
    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    /**
     * The service's side: a binder that is itself the service.
     */
    abstract class Stub extends Binder implements IInAppBillingService {

        /**
         * @return the service behind the binder, or null when the binder is not a billing service
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder instanceof IInAppBillingService) {
                return (IInAppBillingService) binder;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
