/*
 * Replaces ResourceManager's billing helper with one that only records the SKU given to
 * launchPurchaseFlow, then opens the store from MainMenu and taps each of the six rows in turn.
 * The recorded list is compared in row order, so each row is pinned to its own SKU.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.talvezo.icecreampie.maker.inapp.IabHelper;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each of the store's six rows buys its own SKU. */
@RunWith(RobolectricTestRunner.class)
public class StoreRowsTest {

    @Test
    public void eachRowBuysItsSku() {
        GameDriver game = GameDriver.startAtMainMenu();
        List<String> skus = new ArrayList<>();
        // The override does not call super, so no log line is written and no result reaches the
        // listener.
        ResourceManager.getInstance().mHelper = new IabHelper(game.activity) {
            @Override
            public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                    OnIabPurchaseFinishedListener listener, String extraData) {
                skus.add(sku);
            }
        };
        for (String row : new String[] {"buyAll", "buyFlavours", "buyAddons", "buyToppings", "buyBgs", "buyCartoons"}) {
            // The store is reopened for every row because a row tap closes it (StoreTest asserts
            // that).
            game.tap(GameDriver.<IEntity>field(MainMenu.getInstance(), "storeButton"));
            IEntity button = GameDriver.field(MainMenu.getInstance().getChildScene(), row);
            // Rows whose centre lies below y 700 are first brought into view by dragging the list
            // up 500.
            if (GameDriver.centre(button)[1] > 700) {
                game.drag(240, 760, 240, 260);
            }
            game.tap(button);
        }
        assertEquals(List.of("unlock_all", "unlock_flavors", "unlock_adons", "unlock_toppings",
                "unlock_backgrounds", "unlock_characters"), skus);
    }
}
