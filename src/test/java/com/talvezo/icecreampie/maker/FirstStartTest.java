/*
 * Checks the lock flags the game writes on its first start and what a later start keeps.
 * GameDriver starts the activity, and its unlocked helper reads each group's "_LOCKED"
 * preferences. A paid result is fed straight to the activity's purchase listener.
 * SharedPrefManager.init is then run again, so the last reads show whether the first-start
 * defaults overwrite a bought group.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertEquals;

import com.talvezo.icecreampie.maker.inapp.IabHelper;
import com.talvezo.icecreampie.maker.inapp.IabResult;
import com.talvezo.icecreampie.maker.inapp.Purchase;
import com.talvezo.icecreampie.maker.utility.SharedPrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first start unlocks items 1 to 3 of every group; a second start keeps purchases. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    private static final String[] GROUPS = {"FLAVOUR_", "ADDONS_", "TOPPING_", "BACKGROUND_", "CARTOON_"};

    @Test
    public void firstStartUnlocksOneToThreeAndASecondStartKeepsPurchases() {
        GameDriver game = GameDriver.start();
        for (String group : GROUPS) {
            assertEquals(group, "123", GameDriver.unlocked(group));
        }

        // The listener is called directly, so no billing flow runs; a paid "unlock_backgrounds"
        // result must unlock backgrounds 1 to 9.
        game.activity.mPurchaseFinishedListener.onIabPurchaseFinished(
                new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "paid"), new Purchase("unlock_backgrounds"));
        // Running the set-up again, as a new start would, must leave the bought backgrounds
        // unlocked and toppings at 1 to 3.
        SharedPrefManager.init(game.activity);
        assertEquals("123456789", GameDriver.unlocked("BACKGROUND_"));
        assertEquals("123", GameDriver.unlocked("TOPPING_"));
    }
}
