/*
 * Starts GameActivity through GameDriver and advances idle time to follow the splash into the main
 * menu. At 100 ms the splash singleton must be current with its loader animating; 2000 ms later
 * the main menu singleton is current with its music playing and looping.
 */
package com.talvezo.icecreampie.maker;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The program's start: GameActivity shows the splash, which runs into the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashRunsIntoTheMainMenuWithItsMusic() {
        GameDriver game = GameDriver.start();
        game.idle(100);
        assertSame(SplashScene.getInstance(), game.scene());
        // The loader is expected as the splash's second child, index 1.
        AnimatedSprite loader = (AnimatedSprite) SplashScene.getInstance().getChildByIndex(1);
        assertTrue(loader.isAnimationRunning());

        game.idle(2000);
        assertSame(MainMenu.getInstance(), game.scene());
        assertTrue(ResourceManager.getInstance().mainMenuBgMusic.isPlaying());
        assertTrue(ResourceManager.getInstance().mainMenuBgMusic.isLooping());
    }
}
