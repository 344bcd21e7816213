/*
 * Stand-in for the Play in-app billing helper. Billing cannot be had here, so every purchase
 * answers unpaid: the listener gets a failed result and no purchase.
 */
package com.talvezo.icecreampie.maker.inapp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    /** Called when a purchase flow ends, with its result and the purchase (null when it failed). */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context context) {
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        Log.d("IabHelper", "Purchase of " + sku + " answered unpaid (request " + requestCode + ")");
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "Billing is not available"), null);
    }
}
