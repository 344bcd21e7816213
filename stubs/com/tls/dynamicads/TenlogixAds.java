/*
 * Stand-in for the ad service. No ad server can be reached here, so each request is only logged
 * with its placement, and nothing is shown.
 */
package com.tls.dynamicads;

import android.app.Activity;
import android.util.Log;

public class TenlogixAds {

    public static void getInterestitial(String placement, Activity activity) {
        Log.i("TenlogixAds", "Interstitial requested for " + placement);
    }

    public static void getDialogAd(String placement, Activity activity) {
        Log.i("TenlogixAds", "Dialog ad requested for " + placement);
    }

    public static void getOffer(String placement, Activity activity) {
        Log.i("TenlogixAds", "Offer requested for " + placement);
    }
}
