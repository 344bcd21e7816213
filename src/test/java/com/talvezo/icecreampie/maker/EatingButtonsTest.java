/*
 * Adds one topping with flavour 2 and goes on to EatingScene. It checks that back there empties
 * ResourceManager's topping lists and resets toppingIndex. It then checks that share opens a
 * nine-item buddies dialog, where a locked item only logs an unpaid purchase and an unlocked item
 * sets the cartoon and shows ShareScene.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** EatingScene's back and share buttons. */
@RunWith(RobolectricTestRunner.class)
public class EatingButtonsTest {

    /** Back returns to an empty ToppingScene; share opens the buddies, whose unlocked cartoon shows ShareScene. */
    @Test
    public void backEmptiesThePieAndShareGoesThroughTheBuddies() {
        GameDriver game = GameDriver.startAtMainMenu();
        ResourceManager rm = ResourceManager.getInstance();
        rm.flavour = 2;
        ToppingScene toppings = game.show(new ToppingScene());
        game.tap(GameDriver.<Sprite>field(toppings, "toppings"));
        game.tap(((DialogScene) toppings.getChildScene()).itemsList.get(0));
        // Forward from ToppingScene shows EatingScene, whose back is tapped next.
        game.tap(GameDriver.<Sprite>field(toppings, "forward"));

        game.tap(GameDriver.<Sprite>field(game.scene(), "back"));
        toppings = (ToppingScene) game.scene();
        assertTrue(rm.largeToppings.isEmpty());
        assertTrue(rm.largeToppingsSprite.isEmpty());
        assertTrue(rm.xPosition.isEmpty());
        assertEquals(0, rm.toppingIndex);

        game.tap(GameDriver.<Sprite>field(toppings, "forward"));
        EatingScene eating = (EatingScene) game.scene();
        game.tap(GameDriver.<Sprite>field(eating, "share"));
        DialogScene buddies = (DialogScene) eating.getChildScene();
        assertEquals(9, buddies.itemsList.size());
        ShadowLog.clear();
        // The item at index 4 is locked: its purchase request is logged as answered unpaid, and
        // the buddies dialog stays open.
        game.tap(buddies.itemsList.get(4));
        assertSame(buddies, eating.getChildScene());
        assertEquals("Purchase of unlock_characters answered unpaid (request 10005)",
                ShadowLog.getLogsForTag("IabHelper").get(0).msg);

        // The item at index 1 sets cartoon 2, and ShareScene loads the large image numbered 2.
        game.tap(buddies.itemsList.get(1));
        assertEquals(2, rm.cartoon);
        assertTrue(game.scene() instanceof ShareScene);
        assertEquals(List.of("gfx/ToppingScene/largeCartoons/2.png"), GameDriver.images(rm.cartoonTextureAtlas));
    }
}
