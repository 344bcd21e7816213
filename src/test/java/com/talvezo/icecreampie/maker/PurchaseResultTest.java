/*
 * Checks what a paid store result unlocks. ResourceManager's IabHelper is replaced by one whose
 * launchPurchaseFlow answers at once with a paid result for the requested SKU. The store button
 * opens a child scene whose buyFlavours button starts the purchase. Flavours 1 to 8 must then be
 * unlocked and add-ons left at 1 to 3.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.talvezo.icecreampie.maker.inapp.IabHelper;
import com.talvezo.icecreampie.maker.inapp.IabResult;
import com.talvezo.icecreampie.maker.inapp.Purchase;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A paid purchase from the store unlocks what its SKU buys. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseResultTest {

    @Test
    public void paidFlavoursUnlockFlavoursFourToEight() {
        GameDriver game = GameDriver.startAtMainMenu();
        // Replaced after the main menu shows, so the store buttons use this helper.
        ResourceManager.getInstance().mHelper = new IabHelper(game.activity) {
            @Override
            public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                    OnIabPurchaseFinishedListener listener, String extraData) {
                // The Purchase is built from the requested SKU, so the unlock follows whatever SKU
                // buyFlavours asks for.
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "paid"), new Purchase(sku));
            }
        };
        game.tap(GameDriver.<IEntity>field(MainMenu.getInstance(), "storeButton"));
        // The buy button belongs to the store's child scene, not to MainMenu.
        game.tap(GameDriver.<IEntity>field(MainMenu.getInstance().getChildScene(), "buyFlavours"));

        assertEquals("12345678", GameDriver.unlocked("FLAVOUR_"));
        // Add-ons staying at 1 to 3 shows the SKU unlocks flavours only.
        assertEquals("123", GameDriver.unlocked("ADDONS_"));
    }
}
