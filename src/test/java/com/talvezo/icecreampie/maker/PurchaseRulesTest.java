/*
 * Drives GameActivity's purchase-finished listener directly with hand-built IabResult and Purchase
 * objects, then reads back through GameDriver.unlocked which item numbers of each group are open.
 * Every test starts from SharedPrefManager initialised on the Robolectric application and a newly
 * built activity, and takes the listener that activity holds. The expected strings list unlocked
 * item numbers per group: "123" is the starting state, "123456789" a fully bought group, and
 * "12345678" the flavour group after unlock_all.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertEquals;

import com.talvezo.icecreampie.maker.inapp.IabHelper;
import com.talvezo.icecreampie.maker.inapp.IabResult;
import com.talvezo.icecreampie.maker.inapp.Purchase;
import com.talvezo.icecreampie.maker.utility.SharedPrefManager;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What GameActivity's purchase listener unlocks for each result and SKU. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRulesTest {

    /**
     * Prefixes of the five unlockable groups, passed to GameDriver.unlocked; each test checks all
     * five.
     */
    private static final String[] GROUPS = {"FLAVOUR_", "ADDONS_", "TOPPING_", "BACKGROUND_", "CARTOON_"};
    private IabHelper.OnIabPurchaseFinishedListener listener;

    @Before
    public void firstStart() {
        SharedPrefManager.init(RuntimeEnvironment.getApplication());
        // buildActivity(...).get() creates the activity without driving its lifecycle; only its
        // listener field is used.
        listener = Robolectric.buildActivity(GameActivity.class).get().mPurchaseFinishedListener;
    }

    @Test
    public void unlockAllUnlocksEveryGroup() {
        pay("unlock_all");
        for (String group : GROUPS) {
            // After unlock_all, flavours are expected as 1 to 8 and every other group as 1 to 9.
            assertEquals(group, group.equals("FLAVOUR_") ? "12345678" : "123456789", GameDriver.unlocked(group));
        }
    }

    @Test
    public void eachGroupSkuUnlocksOnlyItsGroup() {
        Map<String, String> groups = Map.of("unlock_adons", "ADDONS_", "unlock_toppings", "TOPPING_",
                "unlock_backgrounds", "BACKGROUND_", "unlock_characters", "CARTOON_");
        for (Map.Entry<String, String> sku : groups.entrySet()) {
            // Clearing the "icecreampie" preferences and re-initialising SharedPrefManager judges
            // each SKU from the starting state, not on top of the previous loop's unlocks.
            RuntimeEnvironment.getApplication().getSharedPreferences("icecreampie", 0).edit().clear().commit();
            SharedPrefManager.init(RuntimeEnvironment.getApplication());
            pay(sku.getKey());
            for (String group : GROUPS) {
                // For example, unlock_toppings must turn TOPPING_ into "123456789" while the other
                // four groups stay at "123".
                assertEquals(sku.getKey() + " " + group, group.equals(sku.getValue()) ? "123456789" : "123", GameDriver.unlocked(group));
            }
        }
    }

    @Test
    public void aFailedResultUnlocksNothing() {
        // BILLING_UNAVAILABLE makes isFailure true, so even the unlock_all SKU must open nothing.
        listener.onIabPurchaseFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "failed"),
                new Purchase("unlock_all"));
        for (String group : GROUPS) {
            assertEquals(group, "123", GameDriver.unlocked(group));
        }
    }

    private void pay(String sku) {
        // Response OK is the only code for which IabResult.isSuccess is true, so this takes the
        // paid path.
        listener.onIabPurchaseFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "paid"), new Purchase(sku));
    }
}
