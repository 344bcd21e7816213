/*
 * Checks the main menu and make more buttons after a pie is built. pieOnThePlate builds a pie in
 * ToppingScene with one add-on, background and topping, then goes forward and optionally through
 * the share dialog. Each button must empty ResourceManager's topping lists and reset its counters.
 * Main menu must also stop the gameplay music and log one Apptentive entry, and make more must
 * lead to IngredientsScene.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The main menu and make more buttons of EatingScene and ShareScene. */
@RunWith(RobolectricTestRunner.class)
public class PieResetTest {

    /**
     * The game starts in the field initialiser, once for this class's single test.
     */
    private final GameDriver game = GameDriver.startAtMainMenu();
    private final ResourceManager rm = ResourceManager.getInstance();

    /** Each resets the pie; main menu also pauses the gameplay music and asks for a rating, make more bakes anew. */
    @Test
    public void mainMenuAndMakeMoreResetThePie() {
        // A flavour is set directly, since the earlier steps are not played.
        rm.flavour = 2;
        for (boolean fromShare : new boolean[] {false, true}) {
            // Play each round starts the gameplay music again, so the check after main menu shows
            // that main menu stopped it.
            game.tap(GameDriver.<Sprite>field(MainMenu.getInstance(), "playButton"));
            assertTrue(rm.gamePlayMusic.isPlaying());
            ShadowLog.clear();
            game.tap(GameDriver.<Sprite>field(pieOnThePlate(fromShare), "mainMenu"));
            assertSame(MainMenu.getInstance(), game.scene());
            assertPieReset();
            assertFalse(rm.gamePlayMusic.isPlaying());
            // Exactly one Apptentive log entry must follow each main-menu tap.
            assertEquals(1, ShadowLog.getLogsForTag("Apptentive").size());
        }
        for (boolean fromShare : new boolean[] {false, true}) {
            game.tap(GameDriver.<Sprite>field(pieOnThePlate(fromShare), "makeMore"));
            assertTrue(game.scene() instanceof IngredientsScene);
            assertPieReset();
        }
    }

    private ManagedScene pieOnThePlate(boolean onShareScene) {
        ToppingScene toppings = game.show(new ToppingScene());
        // Each choose call opens a dialog with the named button and taps an item by index.
        game.choose(toppings, "adons", 1);
        game.choose(toppings, "backgrounds", 2);
        game.choose(toppings, "toppings", 0);
        game.tap(GameDriver.<Sprite>field(toppings, "forward"));
        if (onShareScene) {
            game.choose(game.scene(), "share", 0);
        }
        // Background index 2 is stored as 3, so the reset to 0 below shows.
        assertEquals(3, rm.bgs);
        return game.scene();
    }

    private void assertPieReset() {
        assertTrue(rm.largeToppings.isEmpty());
        assertTrue(rm.largeToppingsSprite.isEmpty());
        assertTrue(rm.xPosition.isEmpty());
        assertTrue(rm.yPosition.isEmpty());
        assertEquals(0, rm.toppingIndex);
        assertEquals(0, rm.bgs);
        // The add-on counter returns to 1, not 0.
        assertEquals(1, rm.largeAdons);
    }
}
