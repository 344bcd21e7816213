/*
 * Stand-in for the rating-prompt SDK. Its service cannot be had here, so the rating module only
 * logs that it would have asked for a rating.
 */
package com.apptentive.android.sdk;

import android.app.Activity;
import android.util.Log;

public class Apptentive {

    private static final RatingModule RATING_MODULE = new RatingModule();

    public static RatingModule getRatingModule() {
        return RATING_MODULE;
    }

    /** Asks the player for a rating once the app has been used enough. */
    public static class RatingModule {

        public void run(Activity activity) {
            Log.i("Apptentive", "Rating prompt requested by " + activity.getClass().getSimpleName());
        }
    }
}
