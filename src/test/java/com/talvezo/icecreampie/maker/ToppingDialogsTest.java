/*
 * Opens each of ToppingScene's add-ons, toppings and backgrounds dialogs and checks that, while
 * one is open, the scene's back button and the large add-on's rotation do not react. Each dialog's
 * items, scroll limits and sale of a locked item are checked, with ShadowLog reading IabHelper's
 * unpaid log line. After all three, ResourceManager must still hold the defaults; then one topping
 * is placed and back to PouringScene must clear the topping lists and index.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The add-ons, toppings and backgrounds dialogs of ToppingScene, and its back button. */
@RunWith(RobolectricTestRunner.class)
public class ToppingDialogsTest {

    /** Each dialog is modal, lists nine items locked from 4 on, scrolls up to 200 under its header, sells a locked item unpaid and closes. */
    @Test
    public void eachDialogListsNineItemsAndSellsTheLockedOnes() {
        GameDriver game = GameDriver.startAtMainMenu();
        ResourceManager rm = ResourceManager.getInstance();
        rm.flavour = 2;
        ToppingScene scene = game.show(new ToppingScene());
        Sprite largeAdons = GameDriver.field(scene, "largeAdons");
        // Each pair is the scene's button field and the SKU its locked items sell.
        String[][] groups = {{"adons", "unlock_adons"}, {"toppings", "unlock_toppings"}, {"backgrounds", "unlock_backgrounds"}};
        for (String[] group : groups) {
            game.tap(GameDriver.<Sprite>field(scene, group[0]));
            DialogScene dialog = (DialogScene) scene.getChildScene();
            // Read while the dialog is open; after back and 170 ms of idling it must be unchanged.
            float rotation = largeAdons.getRotation();
            game.tap(GameDriver.<Sprite>field(scene, "back"));
            game.idle(170);
            assertSame(scene, game.scene());
            assertEquals(rotation, largeAdons.getRotation(), 0);

            List<Sprite> items = dialog.itemsList;
            assertEquals(9, items.size());
            for (int i = 0; i < 9; i++) {
                // Items at index 3 and above (item 4 on) carry one child each, the first three
                // none.
                assertEquals(i >= 3 ? 1 : 0, items.get(i).getChildCount());
            }
            float[] from = GameDriver.centre(items.get(0));
            float[] to = GameDriver.centre(items.get(1));
            // Pulling down 60 past item 1 must keep the dialog open and leave the scroll box at
            // the header's y, its upper limit.
            game.drag(from[0], from[1], to[0], to[1] + 60);
            assertSame(dialog, scene.getChildScene());
            assertEquals(dialog.headerSprite.getY(), dialog.scrollBox.getY(), 0);
            float[] middle = GameDriver.centre(items.get(1));
            game.drag(middle[0], middle[1], middle[0], middle[1] - 300);
            // A 300 pull up is expected to stop 200 below the header, within 8 pixels.
            assertEquals(dialog.headerSprite.getY() - 200, dialog.scrollBox.getY(), 8);

            // Cleared so get(0) below is the line logged by this tap.
            ShadowLog.clear();
            // Index 4 is a locked item; tapping it plays the negative sound and asks for the
            // group's SKU, which IabHelper answers unpaid with request 10005.
            game.tap(items.get(4));
            assertSame(dialog, scene.getChildScene());
            assertTrue(rm.negative.isPlaying());
            assertEquals("Purchase of " + group[1] + " answered unpaid (request 10005)",
                    ShadowLog.getLogsForTag("IabHelper").get(0).msg);

            game.tap(GameDriver.<Sprite>field(dialog, "close"));
            assertFalse(scene.hasChildScene());
        }
        // Add-on 1, background 0 and no toppings are the starting values, so opening and closing
        // the dialogs chose nothing.
        assertEquals(1, rm.largeAdons);
        assertEquals(0, rm.bgs);
        assertTrue(rm.largeToppings.isEmpty());

        game.tap(GameDriver.<Sprite>field(scene, "toppings"));
        game.tap(((DialogScene) scene.getChildScene()).itemsList.get(0));
        game.tap(GameDriver.<Sprite>field(scene, "back"));
        // Back leads to PouringScene and must discard the topping just placed.
        assertTrue(game.scene() instanceof PouringScene);
        assertTrue(rm.largeToppings.isEmpty());
        assertTrue(rm.largeToppingsSprite.isEmpty());
        assertEquals(0, rm.toppingIndex);
    }
}
