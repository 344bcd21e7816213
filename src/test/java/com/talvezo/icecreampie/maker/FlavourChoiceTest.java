/*
 * Plays the flavour list through GameDriver touches, checking scrolling, a refused purchase,
 * closing and choosing. Drags, taps and timing go through GameDriver. ResourceManager is read for
 * the chosen flavour, sounds and textures. The billing helper's log shows the purchase answer.
 * Closing unloads the list's packs, so a fresh SelectFlavourScene must be shown before the final
 * choice.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talvezo.icecreampie.maker.utility.SharedPrefManager;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Eight flavours, 4-8 locked; a drag scrolls the list within its bounds and selects nothing;
 * a locked flavour asks for the purchase, answered unpaid, and stays locked; close shows the oven
 * and unloads the list's packs; an unlocked flavour is chosen and shows the blending.
 */
@RunWith(RobolectricTestRunner.class)
public class FlavourChoiceTest {

    @Test
    public void scrollLockedPurchaseCloseAndChoice() {
        GameDriver game = GameDriver.startAtMainMenu();
        ResourceManager resources = ResourceManager.getInstance();
        SelectFlavourScene scene = game.show(new SelectFlavourScene());
        assertEquals(8, scene.flavoursList.size());
        for (int i = 0; i < 8; i++) {
            // A locked flavour carries one child and an unlocked one none, so indexes 0 to 2
            // expect 0 and 3 to 7 expect 1.
            assertEquals("flavour " + (i + 1), i < 3 ? 0 : 1, scene.flavoursList.get(i).getChildCount());
        }

        float[] first = GameDriver.centre(scene.flavoursList.get(0));
        // Dragging down 400 units must leave the scroll box at 301, not 400 below where it began.
        game.drag(first[0], first[1], first[0], first[1] + 400);
        assertEquals(301, scene.scrollBox.getY(), 0.01);
        // The centre is read again because the first drag moved the list.
        first = GameDriver.centre(scene.flavoursList.get(0));
        game.drag(first[0], first[1], first[0], first[1] - 300);
        // Going up 300 from 301 would give 1; the expected 101 shows the scroll is held at its
        // bound.
        assertEquals(101, scene.scrollBox.getY(), 0.01);
        // Flavour 0 means none chosen, so the drags must not have picked a flavour.
        assertEquals(0, resources.flavour);
        assertSame(scene, game.scene());

        // The log is cleared so that entry 0 below belongs to this tap.
        ShadowLog.clear();
        // Index 3 is flavour 4, the first locked one.
        game.tap(scene.flavoursList.get(3));
        assertTrue(resources.negative.isPlaying());
        assertFalse(resources.positive.isPlaying());
        // The billing helper answers "unlock_flavors" unpaid here, so the flag and the child
        // marking the lock must both stay.
        assertTrue(ShadowLog.getLogsForTag("IabHelper").get(0).msg.contains("unlock_flavors answered unpaid"));
        assertTrue(SharedPrefManager.getBoolean("FLAVOUR_4_LOCKED", true));
        assertEquals(1, scene.flavoursList.get(3).getChildCount());
        assertSame(scene, game.scene());

        game.tap(GameDriver.<Sprite>field(scene, "close"));
        assertTrue(game.scene() instanceof OvenScene);
        // Closing must null both textures the list loaded.
        assertNull(resources.selectionTexture);
        assertNull(resources.flavourTexture);

        // A new scene is built because closing unloaded the old one's packs.
        scene = game.show(new SelectFlavourScene());
        game.tap(scene.flavoursList.get(2));
        // The chosen flavour is stored one-based, so index 2 gives 3.
        assertEquals(3, resources.flavour);
        assertTrue(game.scene() instanceof BlendingScene);
    }
}
