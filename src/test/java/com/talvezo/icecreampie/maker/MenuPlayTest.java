/*
 * Taps Play on the main menu and checks the scene switch and music handover. Menu music and its
 * flag must stop, and the gameplay music must play on a loop.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Play on the main menu shows the ingredients and switches to the looping gameplay music. */
@RunWith(RobolectricTestRunner.class)
public class MenuPlayTest {

    @Test
    public void playShowsIngredientsWithGameplayMusic() {
        GameDriver game = GameDriver.startAtMainMenu();
        ResourceManager resources = ResourceManager.getInstance();

        game.tap(GameDriver.<Sprite>field(MainMenu.getInstance(), "playButton"));

        assertSame(IngredientsScene.getInstance(), game.scene());
        assertFalse(resources.mainMenuBgMusic.isPlaying());
        // The mainMenuMusic flag is checked separately from the player and must be cleared too.
        assertFalse(resources.mainMenuMusic);
        assertTrue(resources.gamePlayMusic.isPlaying());
        assertTrue(resources.gamePlayMusic.isLooping());
    }
}
