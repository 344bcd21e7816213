/*
 * Walks the ingredient step into kneading and then leaves it with back. The four shelves are
 * dropped on the bowl in turn, each given 700 ms to pour. After 1300 ms more, kneading runs and
 * ResourceManager's count is 2. Back must restore the main-menu music and flags and clear count
 * and kneading. Play must show the same IngredientsScene again from its first shelf, where back
 * during a pour stops the pour sound.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * During the kneading, back shows the main menu with its music, stops the kneading
 * sound and clears the count, and Play starts the step afresh; back mid-pour stops the pour sound.
 */
@RunWith(RobolectricTestRunner.class)
public class IngredientsBackTest {

    @Test
    public void backWhileKneadingReturnsToMenuAndPlayStartsAgain() {
        GameDriver game = GameDriver.startAtMainMenu();
        ResourceManager resources = ResourceManager.getInstance();
        IngredientsScene scene = IngredientsScene.getInstance();
        game.tap(GameDriver.<Sprite>field(MainMenu.getInstance(), "playButton"));
        // Only this order works, because each pour unlocks the next shelf; (244, 544) is the
        // bowl's centre.
        for (String shelf : new String[] {"peanutButterShelf", "crackerShelf", "peanutShelf", "sugarShelf"}) {
            game.drag(GameDriver.<Sprite>field(scene, shelf), 244, 544);
            game.idle(700);
        }
        game.idle(1300);
        assertTrue(GameDriver.<AnimatedSprite>field(scene, "kneading").isAnimationRunning());
        // The count in ResourceManager tracks kneading loops and is 2 at this point.
        assertEquals(2, resources.count);

        game.tap(GameDriver.<Sprite>field(scene, "back"));
        assertSame(MainMenu.getInstance(), game.scene());
        assertTrue(resources.mainMenuBgMusic.isPlaying());
        // The mainMenuMusic and kneadingMusic flags are checked along with the players, so both
        // must be reset by back.
        assertTrue(resources.mainMenuMusic);
        assertFalse(resources.gamePlayMusic.isPlaying());
        assertEquals(0, resources.count);
        assertFalse(resources.kneadingM.isPlaying());
        assertFalse(resources.kneadingMusic);

        // Play must show the same singleton scene, which must start again from peanut butter.
        game.tap(GameDriver.<Sprite>field(MainMenu.getInstance(), "playButton"));
        assertSame(scene, game.scene());
        assertTrue(resources.gamePlayMusic.isPlaying());
        game.drag(GameDriver.<Sprite>field(scene, "peanutButterShelf"), 244, 544);
        assertTrue(GameDriver.<AnimatedSprite>field(scene, "peanutButterAnimation").isAnimationRunning());
        game.tap(GameDriver.<Sprite>field(scene, "back"));
        // Back is tapped mid-pour, with no idle, and must silence the pour.
        assertFalse(resources.liquidPouring.isPlaying());
    }
}
